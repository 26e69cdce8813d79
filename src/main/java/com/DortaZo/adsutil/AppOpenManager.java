/*
 * Keeps one app-open ad ready and shows it when the app comes back from the background. The
 * constructor registers the instance for activity lifecycle callbacks and starts the first load.
 * onActivityStarted and onActivityStopped keep a count of started activities. A start that raises
 * the count from zero shows the held ad, or starts a load when none is held, unless the starting
 * activity is a SplashActivity. Once a shown ad is dismissed or fails to show, the next one is
 * loaded.
 */
package com.DortaZo.adsutil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.DortaZo.ui.SplashActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads an app-open ad with the ggl_appopen_1 unit and shows it when the app comes back to the
 * foreground, except over the splash, which shows its own; then loads the next one.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private AppOpenAd appOpenAd;
    private boolean loading;
    // The activity that creates this manager is already started.
    private int startedActivities = 1;

    public AppOpenManager(Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        loadAd(activity);
    }

    private void loadAd(Activity activity) {
        // Skips while a load is in flight or an ad is already held, so at most one ad is requested
        // at a time.
        if (loading || appOpenAd != null) return;
        loading = true;
        AppOpenAd.load(activity, new AdsDataPrefs().getGgl_appopen_1(), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        loading = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loading = false;
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Checks the count before raising it. Coming back from the background gives 0, so the ad
        // shows. Moving between activities starts the next one before the old one stops, so the
        // count is 1 and nothing shows.
        if (startedActivities++ > 0 || activity instanceof SplashActivity) return;
        if (appOpenAd == null) {
            loadAd(activity);
            return;
        }
        AppOpenAd ad = appOpenAd;
        // Cleared before showing, so that a later start cannot show the same ad twice and loadAd
        // is not blocked.
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                loadAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                loadAd(activity);
            }
        });
        ad.show(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
