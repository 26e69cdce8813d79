/*
 * Loads and shows full-screen interstitial ads from Google's ad SDK and Facebook's Audience
 * Network. The constructor preloads from the network named by the stored priority, and a failed
 * load on either network starts a load on the other. showInterstitial counts its calls and, on the
 * call that reaches the stored count, shows the loaded Google ad, else the loaded Facebook ad. All
 * ad objects and the listener sit in static fields shared by every instance.
 */
package com.DortaZo.adsutil;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Objects;

public class AdManager {
    /**
     * Incremented before the comparison, so with a stored count of 3 the calls reach 2 and then 3
     * (show, reset to 0), and after that every third call shows an ad.
     */
    static int adsCount = 1;
    public static InterstitialAd interstitialAd;
    private static com.facebook.ads.InterstitialAd fbinterstitialAd;
    Activity activity;
    /**
     * Kept static so the SDK callbacks, including Facebook's dismiss handler, reach the listener
     * passed to the latest showInterstitial call.
     */
    static InterstitialAdsCallBack interstitialAdsCallBack;

    public AdManager(Activity activity) {
        this.activity = activity;

        if (new AdsDataPrefs().getPriority().equals("google")) {
            loadInterstitial(activity);
        } else {
            loadFbInterstitial(activity);
        }

    }

    public static void showInterstitial(Activity activity,
                                        InterstitialAdsCallBack listener) {
        interstitialAdsCallBack = listener;

        adsCount++;

        // The stored count is parsed as an int and matched by equality, so counts above it never
        // trigger a show until the reset.
        if (adsCount == Integer.parseInt(Objects.requireNonNull(new AdsDataPrefs().getAdscount()))) {
            adsCount = 0;
            if (interstitialAd != null) {
                interstitialAd.show(activity);
                loadInterstitial(activity);
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        interstitialAdsCallBack.onAdsClose();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        interstitialAdsCallBack.onAdsClose();
                    }
                });
            } else {

                // The Facebook ad is tried only when no Google ad has been stored.
                if (fbinterstitialAd != null && fbinterstitialAd.isAdLoaded()) {
                    fbinterstitialAd.show();
                } else {
                    // With no ad ready, a Google load is started and the caller continues at once.
                    loadInterstitial(activity);
                    listener.onAdsClose();
                }
            }

        } else {
            listener.onAdsClose();
        }
    }


    private static void loadInterstitial(Activity activity) {

        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(activity, new AdsDataPrefs().getGgl_interstitial(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed Google load falls back to Facebook, whose onError starts a Google
                    // load again, so loads alternate until one succeeds.
                    loadFbInterstitial(activity);
                }
            });
        } catch (Exception ignored) {

        }
    }

    private static void loadFbInterstitial(Activity activity) {

        // This local ad is copied into the static field only from onAdLoaded, so the field never
        // holds an unloaded ad.
        com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(activity, new AdsDataPrefs().getFb_interstitial());

        com.facebook.ads.InterstitialAdListener interstitialAdListener = new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                fbinterstitialAd = null;
                loadInterstitial(activity);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                fbinterstitialAd = interstitialAd;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Preloads the next Facebook ad before letting the caller continue.
                loadFbInterstitial(activity);
                interstitialAdsCallBack.onAdsClose();
            }
        };

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }
}
