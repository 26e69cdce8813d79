/*
 * Runs the app in Robolectric without asserting anything: run() moves the main looper in 100 steps
 * of 100 ms and follows each activity the current one starts. At the end it hands the last
 * activity, and any dialog still showing, to save(). save() prints what texts() finds and draws
 * the view into a PNG. texts() walks the view tree and, at a Compose root, switches to
 * semantics(), which gathers Text and ContentDescription values depth first.
 */
package com.DortaZo

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.DortaZo.adsutil.AdsDataPrefs
import com.DortaZo.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import java.io.File
import java.time.Duration

/**
 * The README's start command: the host's part only. Points the config address at -Dconfig, starts
 * SplashActivity, follows it into the screen it opens, prints the texts of each window and saves a
 * PNG of it under target/. Not named like a test, so the plain test run skips it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @Test
    fun run() {
        // Without -Dconfig the address is left untouched.
        System.getProperty("config")?.let { AdsDataPrefs().setConfigAddress(it) }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            // The screen being left is saved under the name splash before the started activity is
            // built from the intent, so that activity gets the intent's extras.
            shadowOf(activity).nextStartedActivity?.let {
                show(activity, "splash")
                activity = Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
            }
        }
        show(activity, activity.javaClass.simpleName)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { save(it.window!!.decorView, "dialog") }
    }

    private fun show(activity: Activity, name: String) {
        println("Screen reached: ${activity.javaClass.name}")
        save(activity.window.decorView, name)
    }

    private fun save(view: View, name: String) {
        println("Texts of $name: " + texts(view).joinToString(" | "))
        // A view that is not laid out yet reports a size of 0, and createBitmap rejects zero
        // sizes, so both sides are raised to at least 1.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and outputStream throws if the target
        // folder does not exist.
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/$name.png")
    }

    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> semantics(view.semanticsOwner.unmergedRootSemanticsNode)
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A node's own texts and descriptions come before its children's, so the output follows tree
     * order.
     */
    private fun semantics(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()) + node.children.flatMap { semantics(it) }
}
