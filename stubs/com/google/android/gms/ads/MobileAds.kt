// Stand-in for the Google Mobile Ads SDK, which can't be had here: only the members this app calls.
// Like a network, it answers on the main looper after a short delay: a load succeeds for a
// non-empty ad unit id and fails for an empty one; show() reports the ad closed. It logs both.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

internal const val TAG = "MobileAds"

internal fun answerLater(answer: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(answer, 200)
}

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) = Log.i(TAG, "initialize")
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

/** The ad of a full screen format: shown, it reports itself closed after the delay. */
abstract class FullScreenAd(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        Log.i(TAG, "show ${javaClass.simpleName} $adUnitId")
        answerLater { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
    }
}

internal fun <AdT : FullScreenAd> loadAd(ad: AdT, callback: AdLoadCallback<AdT>) {
    Log.i(TAG, "load ${ad.javaClass.simpleName} '${ad.adUnitId}'")
    answerLater {
        if (ad.adUnitId.isEmpty()) callback.onAdFailedToLoad(LoadAdError(1, "Invalid ad unit id"))
        else callback.onAdLoaded(ad)
    }
}
