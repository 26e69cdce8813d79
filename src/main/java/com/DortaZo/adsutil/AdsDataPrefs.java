/*
 * Stores the ad settings as strings in the private SharedPreferences file "ads_data", one key per
 * setting, with a getter and a setter for each. Each instance reads the preferences through
 * App.instance when it is constructed, so it can be created only after App.onCreate has run. The
 * setters write with apply, so a later read sees the new value at once while the disk write
 * finishes in the background.
 */
package com.DortaZo.adsutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.DortaZo.App;

/**
 * Ad settings from the remote config, kept in SharedPreferences. Unset values read as "", except
 * the ad count, which reads as "0" (no ad) because AdManager parses it.
 */
public class AdsDataPrefs {
    private final SharedPreferences prefs =
            App.instance.getSharedPreferences("ads_data", Context.MODE_PRIVATE);

    /**
     * Shared reader for the ad unit and priority keys: a key that was never set yields "", so
     * callers must treat an empty id as no unit.
     */
    private String get(String key) {
        return prefs.getString(key, "");
    }

    private void set(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Where SplashActivity fetches the config from. */
    public String getConfigAddress() {
        // Reads its key directly, not through get, so that an unset address falls back to the
        // built-in default instead of "".
        return prefs.getString("config_address", "https://config.example");
    }

    public void setConfigAddress(String value) {
        set("config_address", value);
    }

    public String getAdscount() {
        return prefs.getString("adscount", "0");
    }

    public void setAdscount(String value) {
        set("adscount", value);
    }

    public String getGgl_interstitial() {
        return get("ggl_interstitial");
    }

    public void setGgl_interstitial(String value) {
        set("ggl_interstitial", value);
    }

    public String getGgl_splash_interstitial() {
        return get("ggl_splash_interstitial");
    }

    public void setGgl_splash_interstitial(String value) {
        set("ggl_splash_interstitial", value);
    }

    public String getGgl_appopen() {
        return get("ggl_appopen");
    }

    public void setGgl_appopen(String value) {
        set("ggl_appopen", value);
    }

    public String getGgl_appopen_1() {
        return get("ggl_appopen_1");
    }

    public void setGgl_appopen_1(String value) {
        set("ggl_appopen_1", value);
    }

    public String getFb_interstitial() {
        return get("fb_interstitial");
    }

    public void setFb_interstitial(String value) {
        set("fb_interstitial", value);
    }

    public String getPriority() {
        return get("priority");
    }

    public void setPriority(String value) {
        set("priority", value);
    }
}
