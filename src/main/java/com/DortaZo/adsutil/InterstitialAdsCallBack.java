/*
 * Single-method listener that AdManager calls when the caller may continue.
 */
package com.DortaZo.adsutil;

public interface InterstitialAdsCallBack {
    void onAdsClose();
}
