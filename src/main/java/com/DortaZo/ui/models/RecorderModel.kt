/*
 * Runs one MediaRecorder at a time into a new file from FileRepositoryImpl, either for audio alone
 * or, with a MediaProjection, for the screen plus the microphone. Both start methods go through
 * startRecorder, which sets the state to ACTIVE. stopRecording releases the recorder, the virtual
 * display and the projection and sets the state to IDLE. onCleared calls it too.
 */
package com.DortaZo.ui.models

import android.app.Application
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import com.DortaZo.enums.RecorderState
import com.DortaZo.util.FileRepositoryImpl
import java.io.File

/** Records the microphone into an .m4a, or the screen (with the microphone) into an .mp4. */
class RecorderModel(application: Application) : AndroidViewModel(application) {
    var recorderState by mutableStateOf(RecorderState.IDLE)
        private set

    private val repository = FileRepositoryImpl(application)
    private var recorder: MediaRecorder? = null
    private var projection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null

    /**
     * The microphone is set before configure runs, so each caller's block must set the format and
     * encoders in the order MediaRecorder requires. If prepare or start throws, nothing is stored
     * and the state stays IDLE.
     */
    private fun startRecorder(extension: String, configure: MediaRecorder.() -> Unit): MediaRecorder {
        val file = repository.getOutputFile(extension)
        return MediaRecorder().apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            configure()
            // The file comes from DocumentFile.fromFile, so its URI path is the filesystem path.
            setOutputFile(File(file.uri.path!!))
            prepare()
            start()
        }.also {
            recorder = it
            recorderState = RecorderState.ACTIVE
        }
    }

    fun startAudioRecording() {
        startRecorder("m4a") {
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        }
    }

    /** Starts from the result of MediaProjectionManager.createScreenCaptureIntent(). */
    fun startScreenRecording(resultCode: Int, data: Intent) {
        val app = getApplication<Application>()
        val mediaProjection = app.getSystemService(MediaProjectionManager::class.java)
            ?.getMediaProjection(resultCode, data) ?: return
        val metrics = app.resources.displayMetrics
        val recorder = startRecorder("mp4") {
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            // Records at the full display size, e.g. 1080 by 2400 pixels.
            setVideoSize(metrics.widthPixels, metrics.heightPixels)
            setVideoFrameRate(30)
            setVideoEncodingBitRate(5_000_000)
        }
        // Registered before the virtual display is created, as recent Android versions require;
        // onStop puts the state back to IDLE when the projection ends.
        mediaProjection.registerCallback(object : MediaProjection.Callback() {
            override fun onStop() {
                recorderState = RecorderState.IDLE
            }
        }, null)
        projection = mediaProjection
        virtualDisplay = mediaProjection.createVirtualDisplay(
            "recorder", metrics.widthPixels, metrics.heightPixels, metrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.surface, null, null
        )
    }

    /** Ends a running recording and saves its file; does nothing when idle. */
    fun stopRecording() {
        recorder?.run {
            // stop throws when no data was recorded, e.g. right after a start; that failure is
            // ignored so the recorder is still released.
            runCatching { stop() }
            release()
        }
        recorder = null
        // The display that feeds the recorder's surface is released before the projection is
        // stopped.
        virtualDisplay?.release()
        virtualDisplay = null
        projection?.stop()
        projection = null
        recorderState = RecorderState.IDLE
    }

    override fun onCleared() = stopRecording()
}
