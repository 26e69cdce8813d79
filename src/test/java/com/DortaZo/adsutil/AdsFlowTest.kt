/*
 * Tests the splash's config fetch and the ad flow under Robolectric, using the ad SDK classes
 * under stubs, which log each load and show. serve() starts a local HttpServer that answers the
 * config path with a fixed code and body, and points the stored config address at it. config()
 * builds such a body from defaults overridden by its pairs. startSplash() drives the main looper
 * until the splash either starts an activity or shows a dialog. The tests then check the opened
 * screen, the stored prefs, the dialog buttons and the MobileAds and AudienceNetwork lines that
 * adLog() collects.
 */
package com.DortaZo.adsutil

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.DortaZo.ui.MainActivity
import com.DortaZo.ui.SplashActivity
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AdsFlowTest {
    /**
     * Kept so stopServer can stop it after each test; tests that serve in a loop stop it
     * themselves between rounds.
     */
    private var server: HttpServer? = null
    /**
     * A getter, so each access creates a new AdsDataPrefs.
     */
    private val prefs get() = AdsDataPrefs()

    @After
    fun stopServer() = server?.stop(0) ?: Unit

    private fun serve(code: Int, body: String) {
        // Port 0 lets the system choose a free port, which is read back below to build the config
        // address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/api/app_config/application-online-ads-data/com.DortaZo") {
                // A length of 0 selects chunked transfer, so the body can be written without
                // knowing its size; a 500 with an empty body also takes this path.
                it.sendResponseHeaders(code, 0)
                it.responseBody.use { out -> out.write(body.toByteArray()) }
            }
            start()
        }
        prefs.setConfigAddress("http://127.0.0.1:${server!!.address.port}")
    }

    private fun config(vararg values: Pair<String, Any>): String {
        // The pairs in values come after the defaults, and map + replaces equal keys, so
        // config("adscount" to "4") gives adscount 4 while every other key keeps its default.
        val data = JSONObject(mapOf("status" to true, "adscount" to "3", "ggl_interstitial" to "g-inter",
            "ggl_splash_interstitial" to "", "ggl_appopen" to "g-open", "ggl_appopen_1" to "g-open-1",
            "fb_interstitial" to "fb-inter", "priority" to "google", "app_version" to 2, "force_update" to false,
            "new_app_link" to "com.example.next") + values)
        return """{"isSuccess":true,"data":[$data]}"""
    }

    /**
     * Stops as soon as until() holds, or else after 100 rounds of 50 ms of looper time; the short
     * real sleep gives background threads time to run between rounds.
     */
    private fun idle(until: () -> Boolean = { false }) {
        repeat(100) {
            if (until()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * Only lines under the two SDK tags are kept, so other logging cannot disturb the list
     * comparisons.
     */
    private fun adLog() = ShadowLog.getLogs().filter { it.tag == "MobileAds" || it.tag == "AudienceNetwork" }.map { it.msg }

    /** Starts the splash and returns the activity it opens next, once it does. */
    private fun startSplash(): Pair<ActivityController<SplashActivity>, Intent?> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, which is why the intent is captured
        // inside the condition instead of being read again later.
        idle { shadowOf(splash.get()).nextStartedActivity?.also { next = it } != null || ShadowDialog.getLatestDialog()?.isShowing == true }
        return splash to next
    }

    /**
     * 500 ms of looper time is enough for the 200 ms delayed answers posted by answerLater to
     * arrive.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun assertOpensMain(next: Intent?) = assertEquals(MainActivity::class.java.name, next?.component?.className)

    @Test
    fun offlineStartGoesStraightToMain() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null network info makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val (splash, next) = startSplash()
        assertOpensMain(next)
        assertTrue(splash.get().isFinishing)
        assertEquals(listOf<String>(), adLog())
    }

    @Test
    fun goodConfigIsStoredAndOpensMain() {
        serve(200, config("adscount" to "4", "priority" to "facebook"))
        assertOpensMain(startSplash().second)
        with(prefs) {
            // The list holds the overridden adscount and priority and the config() defaults, in
            // the same order as the getters.
            assertEquals(listOf("4", "g-inter", "", "g-open", "g-open-1", "fb-inter", "facebook"), listOf(getAdscount(),
                getGgl_interstitial(), getGgl_splash_interstitial(), getGgl_appopen(), getGgl_appopen_1(), getFb_interstitial(), getPriority()))
        }
    }

    @Test
    fun failedFetchOpensMainWithStoredValues() {
        prefs.setAdscount("5")
        // Each body is a different failed fetch: text that is not JSON, isSuccess false, an empty
        // data array, and an HTTP 500. None of them may overwrite the stored adscount of 5.
        for ((code, body) in listOf(200 to "not json", 200 to """{"isSuccess":false}""",
                200 to """{"isSuccess":true,"data":[]}""", 500 to "")) {
            serve(code, body)
            assertOpensMain(startSplash().second)
            stopServer()
        }
        assertEquals("5", prefs.getAdscount())
    }

    private fun dialogTest(configJson: String, title: String, storeUri: String) {
        // The whole splash flow runs once for each button, because each click ends it differently.
        for (button in listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE)) {
            serve(200, configJson)
            val (controller, next) = startSplash()
            val splash = controller.get()
            // While a dialog is up the splash starts no activity, so no intent was captured.
            assertNull(next)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(title, dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
            dialog.getButton(button).performClick()
            settle()
            if (button == DialogInterface.BUTTON_POSITIVE) {
                // The positive button starts a store intent and leaves the splash open; the
                // negative button finishes the splash.
                assertEquals(storeUri, shadowOf(splash).nextStartedActivity.data.toString())
                assertTrue(!splash.isFinishing)
            } else assertTrue(splash.isFinishing)
            stopServer()
        }
    }

    @Test
    fun movedAppDialogOpensTheNewAppOrExits() =
        dialogTest(config("status" to false), "New Application Available", "market://details?id=com.example.next")

    @Test
    fun forcedUpdateDialogOpensTheStoreOrExits() =
        dialogTest(config("force_update" to true, "app_version" to 3), "New Version Available", "market://details?id=com.DortaZo")

    @Test
    fun splashShowsAppOpenOrInterstitialAdThenOpensMain() {
        // There are three cases. The defaults show the app-open ad. A non-empty splash
        // interstitial id takes precedence over it. An empty app-open id with no splash id shows
        // nothing, so the first show line is null.
        for ((values, shown) in listOf(arrayOf<Pair<String, Any>>() to "show AppOpenAd g-open",
                arrayOf<Pair<String, Any>>("ggl_splash_interstitial" to "g-splash") to "show InterstitialAd g-splash",
                arrayOf<Pair<String, Any>>("ggl_appopen" to "") to null)) {
            // Cleared each round, so adLog holds only this round's lines.
            ShadowLog.clear()
            serve(200, config(*values))
            assertOpensMain(startSplash().second)
            assertEquals(shown, adLog().firstOrNull { it.startsWith("show") })
            stopServer()
        }
    }

    @Test
    fun appOpenAdShowsWhenTheAppReturnsToTheForeground() {
        serve(200, config())
        val (splash, next) = startSplash()
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // The splash is destroyed and its delayed answers are settled before the log is cleared,
        // so only the lines from leaving and returning to MainActivity are compared.
        splash.pause().stop().destroy()
        settle()
        ShadowLog.clear()
        main.pause().stop()
        assertEquals(listOf<String>(), adLog())
        main.restart()
        // The ad shown on return uses the ggl_appopen_1 id, not ggl_appopen.
        assertEquals(listOf("show AppOpenAd g-open-1"), adLog())
    }

    private fun adManager(priority: String, google: String, facebook: String): Activity {
        // AdManager keeps its counter and its loaded ads in static fields, so they are reset
        // before each test; fbinterstitialAd is cleared through reflection.
        AdManager.adsCount = 1
        AdManager.interstitialAd = null
        AdManager::class.java.getDeclaredField("fbinterstitialAd").apply { isAccessible = true }.set(null, null)
        // As the test below expects, adscount 2 with the counter at 1 makes the first
        // showInterstitial call show the loaded ad and the second release at once.
        prefs.setAdscount("2")
        prefs.setPriority(priority)
        prefs.setGgl_interstitial(google)
        prefs.setFb_interstitial(facebook)
        // Creating AdManager on the activity starts the loads that the ad classes log.
        return Robolectric.buildActivity(Activity::class.java).setup().get().also { AdManager(it) }
    }

    @Test
    fun everyNthCallShowsTheLoadedGoogleAdAndOthersReleaseAtOnce() {
        val activity = adManager("google", "g", "f")
        // Lets the delayed load answer arrive, so an ad is loaded when showInterstitial runs.
        settle()
        var closed = 0
        AdManager.showInterstitial(activity) { closed++ }
        // The callback waits for the delayed close report.
        assertEquals(0, closed)
        settle()
        assertEquals(1, closed)
        assertTrue("show InterstitialAd g" in adLog())
        AdManager.showInterstitial(activity) { closed++ }
        // The second call shows no ad, so it runs the callback synchronously.
        assertEquals(2, closed)
    }

    @Test
    fun failedGoogleLoadFallsBackToTheFacebookAd() {
        val activity = adManager("google", "", "f")
        settle()
        var closed = 0
        AdManager.showInterstitial(activity) { closed++ }
        settle()
        assertEquals(1, closed)
        // The empty Google id fails to load, and only after that is the Facebook ad loaded and
        // shown.
        assertEquals(listOf("load InterstitialAd ''", "load interstitial 'f'", "show interstitial f"), adLog().take(3))
    }

    @Test
    fun facebookPriorityLoadsFacebookFirstAndNothingLoadedReleasesAtOnce() {
        val activity = adManager("facebook", "g", "f")
        var closed = 0
        AdManager.showInterstitial(activity) { closed++ }
        // Without a settle neither load has answered yet, so nothing is loaded and the callback
        // runs at once.
        assertEquals(1, closed)
        assertEquals(listOf("load interstitial 'f'", "load InterstitialAd 'g'"), adLog())
    }
}
