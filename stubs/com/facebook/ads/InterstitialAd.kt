// Stand-in for the Facebook Audience Network SDK, which can't be had here: only the members this
// app calls. Like a network, it answers on the main looper after a short delay: a load succeeds for
// a non-empty placement id and fails for an empty one; show() reports the ad dismissed. It logs both.
package com.facebook.ads

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.answerLater

private const val TAG = "AudienceNetwork"

object AudienceNetworkAds {
    @JvmStatic
    fun initialize(context: Context) = Log.i(TAG, "initialize")
}

interface Ad

class AdError(val errorCode: Int, val errorMessage: String)

interface AdListener {
    fun onError(ad: Ad, adError: AdError)
    fun onAdLoaded(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad)
    fun onInterstitialDismissed(ad: Ad)
}

class InterstitialAd(context: Context, private val placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null
    private var loaded = false

    class LoadAdConfig

    inner class LoadConfigBuilder {
        fun withAdListener(adListener: InterstitialAdListener) = apply { listener = adListener }
        fun build() = LoadAdConfig()
    }

    fun buildLoadAdConfig() = LoadConfigBuilder()

    fun isAdLoaded() = loaded

    fun loadAd(config: LoadAdConfig) {
        Log.i(TAG, "load interstitial '$placementId'")
        answerLater {
            if (placementId.isEmpty()) listener?.onError(this, AdError(1001, "No fill"))
            else {
                loaded = true
                listener?.onAdLoaded(this)
            }
        }
    }

    fun show(): Boolean {
        Log.i(TAG, "show interstitial $placementId")
        loaded = false
        listener?.onInterstitialDisplayed(this)
        answerLater { listener?.onInterstitialDismissed(this) }
        return true
    }
}
