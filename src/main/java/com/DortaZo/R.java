package com.DortaZo;

public final class R {
  private R() {}

  public static final class color {
    public static final int bg_main = 0x7f060021;
    public static final int shortcuts = 0x7f060313;
    public static final int windowBackground = 0x7f06031e;

    private color() {}
  }

  public static final class drawable {
    public static final int app_icon = 0x7f08007c;
    public static final int app_round_icon = 0x7f08007d;
    public static final int blob = 0x7f080080;
    public static final int ic_audio = 0x7f0800f3;
    public static final int ic_eraser_black_24dp = 0x7f0800fc;
    public static final int ic_mic = 0x7f080101;
    public static final int ic_notification = 0x7f080106;
    public static final int ic_screen = 0x7f080107;
    public static final int ic_screen_record = 0x7f080108;
    public static final int ic_trimmer = 0x7f08010a;

    private drawable() {}
  }

  public static final class id {
    public static final int main = 0x7f0a0138;

    private id() {}
  }

  public static final class layout {
    public static final int activity_splash = 0x7f0d001c;

    private layout() {}
  }

  public static final class string {
    public static final int about = 0x7f10001b;
    public static final int active_recording = 0x7f10001c;
    public static final int alphabetic = 0x7f10001d;
    public static final int alphabetic_rev = 0x7f10001e;
    public static final int amoled_dark = 0x7f10001f;
    public static final int app_name = 0x7f100021;
    public static final int audio = 0x7f100023;
    public static final int audio_format = 0x7f100024;
    public static final int audio_visualizer_timestamps = 0x7f100025;
    public static final int audio_visualizer_timestamps_description = 0x7f100026;
    public static final int author = 0x7f100027;
    public static final int auto = 0x7f100028;
    public static final int back = 0x7f100029;
    public static final int bitrate = 0x7f10002a;
    public static final int camcorder = 0x7f100038;
    public static final int cancel = 0x7f100039;
    public static final int cant_access_selected_folder = 0x7f10003a;
    public static final int choose_dir = 0x7f10003e;
    public static final int dark = 0x7f100055;
    public static final int default_audio = 0x7f100056;
    public static final int default_sort = 0x7f100059;
    public static final int delete = 0x7f10005a;
    public static final int delete_all = 0x7f10005b;
    public static final int directory = 0x7f10005c;
    public static final int draw_mode = 0x7f10005d;
    public static final int erase_mode = 0x7f10005f;
    public static final int file_name = 0x7f10009d;
    public static final int internal_audio = 0x7f1000a2;
    public static final int irreversible = 0x7f1000a3;
    public static final int light = 0x7f1000a5;
    public static final int lossless_audio = 0x7f1000a6;
    public static final int lossless_audio_desc = 0x7f1000a7;
    public static final int microphone = 0x7f100106;
    public static final int modified = 0x7f100107;
    public static final int modified_rev = 0x7f100108;
    public static final int mono = 0x7f100109;
    public static final int naming_pattern = 0x7f100148;
    public static final int naming_pattern_desc = 0x7f100149;
    public static final int no_audio = 0x7f10014e;
    public static final int no_sufficient_permissions = 0x7f10014f;
    public static final int not_set = 0x7f100151;
    public static final int nothing_here = 0x7f100152;
    public static final int okay = 0x7f10015e;
    public static final int open = 0x7f100160;
    public static final int options = 0x7f100161;
    public static final int pause = 0x7f100167;
    public static final int play = 0x7f100168;
    public static final int record = 0x7f10016b;
    public static final int record_screen = 0x7f10016c;
    public static final int record_sound = 0x7f10016d;
    public static final int recording_audio = 0x7f10016e;
    public static final int recording_finished = 0x7f10016f;
    public static final int recording_screen = 0x7f100170;
    public static final int recordings = 0x7f100171;
    public static final int rename = 0x7f100172;
    public static final int resume = 0x7f100173;
    public static final int sample_rate = 0x7f10017b;
    public static final int screen_recorder = 0x7f10017c;
    public static final int screen_recorder_annotation = 0x7f10017d;
    public static final int screen_recorder_annotation_desc = 0x7f10017e;
    public static final int select_trim_range = 0x7f100183;
    public static final int settings = 0x7f100185;
    public static final int share = 0x7f100186;
    public static final int size = 0x7f100189;
    public static final int size_rev = 0x7f10018a;
    public static final int sort = 0x7f10018b;
    public static final int source_code = 0x7f10018c;
    public static final int start_timestamp = 0x7f10018d;
    public static final int start_trimming = 0x7f10018e;
    public static final int stereo = 0x7f100190;
    public static final int stop = 0x7f100191;
    public static final int stop_timestamp = 0x7f100192;
    public static final int system = 0x7f100194;
    public static final int theme = 0x7f100197;
    public static final int translation = 0x7f10019a;
    public static final int trim = 0x7f10019b;
    public static final int trim_failed = 0x7f10019c;
    public static final int trim_successful = 0x7f10019d;
    public static final int trimming = 0x7f10019e;
    public static final int unprocessed = 0x7f10019f;
    public static final int video = 0x7f1001a0;

    private string() {}
  }

  public static final class style {
    public static final int Theme_VoiceRecoader = 0x7f11029a;
    public static final int Theme_VoiceRecoader_Splash = 0x7f11029b;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f130000;
    public static final int data_extraction_rules = 0x7f130001;
    public static final int provider_paths = 0x7f130003;

    private xml() {}
  }
}
