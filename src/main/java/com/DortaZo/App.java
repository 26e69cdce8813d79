package com.DortaZo;

import android.app.Application;

/**
 * Keeps the application context for classes that are created without one, such as AdsDataPrefs.
 */
public class App extends Application {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
