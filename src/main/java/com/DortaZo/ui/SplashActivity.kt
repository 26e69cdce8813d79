/*
 * Runs the launch screen. When a network is reported as connected, it initializes the Audience
 * Network and Mobile Ads SDKs and fetches a JSON ad configuration with Volley. Each value is
 * stored through AdsDataPrefs, and the screen then shows an update prompt, a new-app prompt, or
 * one full-screen splash ad before MainActivity opens. With no network, or once the ad is
 * dismissed or fails, control goes straight to nextScreen. Failure paths of the request call
 * startActivityFun(false), so the splash ad then reads whatever ids AdsDataPrefs returns at that
 * moment.
 */
package com.DortaZo.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.DortaZo.BuildConfig
import com.DortaZo.R
import com.DortaZo.adsutil.AdManager
import com.DortaZo.adsutil.AdsDataPrefs
import com.DortaZo.adsutil.AppOpenManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import org.json.JSONException
import org.json.JSONObject

class SplashActivity : AppCompatActivity() {

    /**
     * Version code sent by the server. It is set only on the status-true path and read in
     * startActivityFun. It stays 0 on the other paths, but those pass force_update as false, so it
     * is never compared there.
     */
    private var appVersion: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_splash)
        // Edge-to-edge draws behind the system bars, so the root view is padded by their insets to
        // keep content clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        AdsDataPrefs()
        checkFirstInternet()
    }

    private fun checkFirstInternet() {
        // Offline, no SDK is initialized and no config is requested, so the app goes to
        // MainActivity without any splash ad.
        if (isNetworkConnected()) {
            AudienceNetworkAds.initialize(this)
            MobileAds.initialize(this)
            adsApiData()
        } else {
            nextScreen()
        }
    }

    private fun adsApiData() {
        // A new request queue is created for each call. The request path ends in the package name.
        val queue = Volley.newRequestQueue(this)
        val stringRequest = StringRequest(
            Request.Method.GET, "${AdsDataPrefs().getConfigAddress()}/api/app_config/application-online-ads-data/com.DortaZo", { response ->
                try {
                    val responseJson = JSONObject(response)
                    // The expected shape is an isSuccess flag plus a data array whose first
                    // element carries the fields. A missing key or an empty array throws
                    // JSONException, which is caught below and continues as
                    // startActivityFun(false).
                    if (responseJson.getBoolean("isSuccess")) {
                        val jsonArray = responseJson.getJSONArray("data")
                        val adsData = jsonArray.getJSONObject(0)

                        // When status is false, no ad prefs are written and MainActivity is not
                        // opened from here. Only the new-app dialog appears.
                        if (adsData.getBoolean("status")) {
                            AdsDataPrefs().setAdscount(adsData.getString("adscount"))
                            AdsDataPrefs().setGgl_interstitial(adsData.getString("ggl_interstitial"))
                            AdsDataPrefs().setGgl_splash_interstitial(adsData.getString("ggl_splash_interstitial"))
                            AdsDataPrefs().setGgl_appopen(adsData.getString("ggl_appopen"))
                            AdsDataPrefs().setGgl_appopen_1(adsData.getString("ggl_appopen_1"))
                            AdsDataPrefs().setFb_interstitial(adsData.getString("fb_interstitial"))
                            AdsDataPrefs().setPriority(adsData.getString("priority"))

                            // This must be assigned before startActivityFun, because the version
                            // comparison reads the field and not a parameter.
                            appVersion = adsData.getInt("app_version")
                            startActivityFun(adsData.getBoolean("force_update"))
                        } else{
                            // The value is placed after id= in the store URLs, so it is used as a
                            // package name.
                            val new_app_link = adsData.getString("new_app_link")
                            newAppLinkFun(new_app_link)
                        }
                    } else {
                        startActivityFun(false)
                    }
                } catch (e: JSONException) {
                    startActivityFun(false)
                }
            }, {
                // Network errors, and timeouts after the retries run out, land here and go on
                // without a forced update.
                startActivityFun(false)
            })
        // Each attempt waits 8000 ms. Volley's default retry count and backoff multiplier decide
        // how many more attempts follow and how the timeout grows between them.
        stringRequest.retryPolicy = DefaultRetryPolicy(
            8000,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        queue.add(stringRequest)
    }

    /**
     * The dialog cannot be cancelled. Install first tries the market: scheme and falls back to the
     * web store URL when no activity handles it. Install leaves this screen open, and only Exit
     * finishes it.
     */
    private fun newAppLinkFun(new_app_link: String) {
        AlertDialog.Builder(this).setTitle("New Application Available")
            .setMessage("Please, Install app to get new features !").setCancelable(false)
            .setPositiveButton("Install") { dialog, which ->
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, "market://details?id=$new_app_link".toUri()
                        )
                    )
                } catch (ex: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=$new_app_link".toUri()
                        )
                    )
                }
            }.setNegativeButton("Exit") { dialog, which ->
                finish()
            }.show()
    }

    private fun startActivityFun(force_update: Boolean) {
        // The update dialog appears only when the server sets force_update and app_version differs
        // from this build's version code. Otherwise the flow goes through the ad setup and on to
        // MainActivity. The dialog cannot be cancelled: Update leaves this screen open and only
        // Exit finishes it.
        if (force_update && BuildConfig.VERSION_CODE != appVersion) {
            AlertDialog.Builder(this).setTitle("New Version Available")
                .setMessage("Please, update app to get latest features !").setCancelable(false)
                .setPositiveButton("Update") { dialog, which ->
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW, "market://details?id=com.DortaZo".toUri()
                            )
                        )
                    } catch (ex: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW, "https://play.google.com/store/apps/details?id=com.DortaZo".toUri()
                            )
                        )
                    }
                }.setNegativeButton("Exit") { dialog, which ->
                    finish()
                }.show()
        } else {
            // These are constructed only on the non-update path, so the update dialog path sets up
            // neither of them.
            AdManager(this)
            AppOpenManager(this)

            // An empty splash-interstitial value selects the app-open ad. Any other value selects
            // an interstitial, which loads with that splash id.
            if (AdsDataPrefs().getGgl_splash_interstitial().isEmpty()) {
                showAppOpenSplash()
            } else {
                showInterstitialSplash()
            }
        }
    }

    /**
     * Loads an interstitial with the splash id and shows it as soon as it loads. Dismissal, a
     * failure to show and a failure to load each call nextScreen, so every outcome of the load
     * leads to MainActivity once.
     */
    private fun showInterstitialSplash() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            AdsDataPrefs().getGgl_splash_interstitial(),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            nextScreen()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            nextScreen()
                        }
                    }
                    // Inside the anonymous callback, plain this is the callback object, so the
                    // activity is named explicitly.
                    interstitialAd.show(this@SplashActivity)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    nextScreen()
                }
            }
        )
    }

    /**
     * Follows the same flow as the interstitial but loads a portrait app-open ad with the
     * ggl_appopen id instead of the splash id.
     */
    private fun showAppOpenSplash() {
        val adRequest = AdRequest.Builder().build()
        AppOpenAd.load(
            this,
            AdsDataPrefs().getGgl_appopen(),
            adRequest,
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    appOpenAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            nextScreen()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            nextScreen()
                        }
                    }
                    appOpenAd.show(this@SplashActivity)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    nextScreen()
                }
            }
        )
    }

    /**
     * This is public because the ad callbacks call it. Finishing removes the splash from the back
     * stack, so Back in MainActivity does not return here.
     */
    fun nextScreen() {
        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        finish()
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null network
     * info gives false.
     */
    private fun isNetworkConnected(): Boolean {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        if (networkInfo != null) {
            if (networkInfo.isConnected) {
                return true
            }
        }
        return false
    }

}
