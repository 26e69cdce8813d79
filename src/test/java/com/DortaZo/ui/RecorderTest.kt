/*
 * Tests recording from MainActivity: audio saved into the output folder, a refused permission, the
 * screen-capture request in screen mode, and drawing and erasing on the screen-mode canvas.
 * grantMic() grants RECORD_AUDIO through the application shadow, so the tests that call it reach
 * the recorder without a permission request. recordings() lists the names in the repository's
 * output folder. Native graphics mode lets the canvas test draw the window into a real bitmap.
 */
package com.DortaZo.ui

import android.Manifest
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import androidx.compose.ui.geometry.Offset
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.TouchInjectionScope
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import com.DortaZo.canvas_overlay.CanvasViewModel
import com.DortaZo.canvas_overlay.DrawMode
import com.DortaZo.util.FileRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RecorderTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val activity get() = rule.activity

    private fun recordings() = FileRepositoryImpl(activity).getOutputDir().listFiles().map { it.name }

    private fun grantMic() = shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)

    @Test
    fun recordsAudioIntoATimeNamedFileOfTheRecordingsFolder() {
        grantMic()
        rule.onNodeWithContentDescription("Record").performClick()
        rule.onNodeWithText("Recording audio…").assertExists()
        rule.onNodeWithContentDescription("Stop").performClick()
        rule.onNodeWithContentDescription("Record").assertExists()
        assertTrue(FileRepositoryImpl(activity).getOutputDir().uri.path!!.endsWith("/recordings"))
        assertEquals(1, recordings().size)
        // The name must be a timestamp of a four-digit year, month and day, then hour, minute and
        // second, ending in .m4a.
        assertTrue(recordings()[0]!!.matches(Regex("""\d{4}-\d\d-\d\d_\d\d-\d\d-\d\d\.m4a""")))
    }

    @Test
    fun refusedPermissionShowsTheMessageAndRecordsNothing() {
        rule.onNodeWithContentDescription("Record").performClick()
        // No grant was made, so tapping Record asks for permission, and the test answers that
        // request with a denial.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Lets the activity post its toast before the check.
        rule.waitForIdle()
        assertEquals("Insufficient permissions", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf<String>(), recordings())
    }

    @Test
    fun screenModeAsksForScreenCapture() {
        grantMic()
        rule.onNodeWithText("Record screen").performClick()
        rule.onNodeWithContentDescription("Record").performClick()
        val capture = activity.getSystemService(MediaProjectionManager::class.java)!!.createScreenCaptureIntent()
        // Intent has no value equality, so only the component of the expected capture intent is
        // compared with the intent started for result.
        assertEquals(capture.component, shadowOf(activity).nextStartedActivityForResult.intent.component)
    }

    @Test
    fun strokesDrawAndEraseOnTheScreenModeCanvas() {
        rule.onNodeWithText("Record screen").performClick()
        // This model holds the paths checked at the end of the test.
        val model = ViewModelProvider(activity)[CanvasViewModel::class.java]
        fun stroke(dx: Float) {
            // MainCanvas follows the finger as it draws frames: each step is drawn before the next
            for (step in listOf<TouchInjectionScope.() -> Unit>({ down(center) }, { moveBy(Offset(dx, 40f)) }, { up() })) {
                rule.onRoot().performTouchInput(step)
                activity.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
            }
        }
        // The first stroke is made in the starting mode, Draw; tapping the Draw button then
        // switches to Erase for the second stroke.
        stroke(40f)
        rule.onNodeWithContentDescription("Draw").performClick()
        rule.onNodeWithContentDescription("Erase").assertExists()
        stroke(-40f)
        // distinct collapses repeated entries, which should leave one mode per stroke, in stroke
        // order.
        assertEquals(listOf(DrawMode.Draw, DrawMode.Erase), model.paths.distinct().map { it.drawMode })
        // The first stroke moved 40 px on each axis, so its path is not empty.
        assertFalse(model.paths[0].path.isEmpty)
    }
}
