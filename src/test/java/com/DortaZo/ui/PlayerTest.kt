/*
 * Drives MainActivity's recordings screen and player through the Compose test rule, with
 * recordings placed as files in the repository's output folder. file() writes a zero-filled file
 * of the given size and sets its modified time to the given value times 10 000 ms, so size and
 * time order the files predictably. wav() builds a playable PCM file. shown() and top() read the
 * semantics tree to check whether a text is present and how nodes are ordered vertically.
 * openRecordings() taps Recordings and waits for the expected names to appear.
 */
package com.DortaZo.ui

import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.DortaZo.enums.SortOrder
import com.DortaZo.ui.models.PlayerModel
import com.DortaZo.util.FileRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val repository get() = FileRepositoryImpl(rule.activity)
    /**
     * Takes the path of the output folder's uri, so files can be created there with java.io.File.
     */
    private val dir get() = File(repository.getOutputDir().uri.path!!)

    private fun file(name: String, size: Int, modified: Long) =
        File(dir, name).apply { writeBytes(ByteArray(size)); setLastModified(modified * 10_000) }

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Y of the node's top in root coordinates; a smaller value is higher on screen, which the
     * order checks compare.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    private fun openRecordings(vararg expected: String) {
        rule.onNodeWithContentDescription("Recordings").performClick()
        rule.waitUntil(5000) { expected.all { shown(it) } }
    }

    @Test
    fun recordingsAreListedByKindInTheChosenOrder() {
        file("a.m4a", 1, 3)
        file("b.m4a", 1, 1)
        file("c.mp4", 1, 2)
        openRecordings("a.m4a", "b.m4a")
        // a.m4a has the later time (3 against 1), so the default order lists it first; the mp4
        // stays hidden on the audio tab.
        assertTrue(!shown("c.mp4") && top("a.m4a") < top("b.m4a"))
        rule.onNodeWithContentDescription("Sort").performClick()
        rule.onNodeWithText("Alphabetic (reversed)").performClick()
        rule.waitUntil(5000) { top("b.m4a") < top("a.m4a") }
        rule.onNodeWithText("Video").performClick()
        rule.waitUntil(5000) { shown("c.mp4") }
    }

    @Test
    fun repositorySortsEachOrderAndSplitsVideoByExtension() = runBlocking {
        file("a.m4a", 2, 3)
        file("B.wav", 3, 1)
        file("c.m4a", 1, 2)
        file("d.MP4", 1, 1)
        // Sizes are a 2, B 3, c 1 and times are a 3, B 1, c 2. Alphabetic order ignores case (a B
        // c), MODIFIED runs oldest first (B c a), SIZE runs smallest first (c a B), and each _REV
        // order reverses its base.
        val expected = mapOf(SortOrder.ALPHABETIC to "a B c", SortOrder.ALPHABETIC_REV to "c B a",
            SortOrder.MODIFIED to "B c a", SortOrder.MODIFIED_REV to "a c B", SortOrder.SIZE to "c a B", SortOrder.SIZE_REV to "B a c")
        for ((order, names) in expected) {
            assertEquals(names, repository.getAudioRecordingItems(order).joinToString(" ") { it.name.substringBefore('.') })
        }
        // d.MP4 counts as video although its extension is upper case, so the extension check
        // ignores case.
        assertEquals(listOf("d.MP4"), repository.getVideoRecordingItems(SortOrder.ALPHABETIC).map { it.name })
    }

    private fun wav(seconds: Int): ByteArray {
        // 8000 Hz mono 16-bit PCM takes 16000 bytes a second, so 16000 × seconds bytes of silence
        // lasts exactly that long. The 44-byte header gives RIFF size 36 + data, fmt length 16,
        // format 1, 1 channel, rate 8000, byte rate 16000, block align 2 and 16 bits.
        val data = ByteArray(16000 * seconds)
        return ByteBuffer.allocate(44 + data.size).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray())
            .putInt(36 + data.size).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000)
            .putInt(16000).putShort(2).putShort(16).put("data".toByteArray()).putInt(data.size).put(data).array()
    }

    @Test
    fun tappingAnAudioItemPlaysItInTheMiniPlayer() {
        // Ten seconds of silence, which is why 0:10 is expected after pausing.
        File(dir, "memo.wav").writeBytes(wav(10))
        openRecordings("memo.wav")
        val player = ViewModelProvider(rule.activity, PlayerModel.factory)[PlayerModel::class.java].player
        // The emulated audio output takes all data at once, so the player's own thread is stepped
        // by hand and held once it plays, before it reaches the end.
        val playback = shadowOf(player.playbackLooper).apply { pause() }
        try {
            rule.onNodeWithText("memo.wav").performClick()
            rule.waitForIdle()
            // Each round advances the main looper, runs the player thread's queued work, then
            // flushes the main looper again; once the player reports playing, the remaining rounds
            // do nothing.
            repeat(200) {
                if (!player.isPlaying) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                    Thread.sleep(10)
                    playback.idle()
                    shadowOf(Looper.getMainLooper()).idle()
                }
            }
            rule.onNodeWithContentDescription("Pause").performClick()
            rule.onNodeWithContentDescription("Play").assertExists()
            rule.waitUntil(5000) { shown("0:10") }
        } finally {
            // Unpaused in finally, so the playback looper is released even when an assertion
            // fails.
            playback.unPause()
        }
    }

    @Test
    fun tappingAVideoItemOpensTheVideoView() {
        file("clip.mp4", 1, 1)
        // After Record screen is chosen, the recordings list shows the video without the Video tab
        // being picked.
        rule.onNodeWithText("Record screen").performClick()
        openRecordings("clip.mp4")
        rule.onNodeWithText("clip.mp4").performClick()
        // Two nodes with the name, the list row and the opened video view, show that the view has
        // opened.
        rule.onAllNodesWithText("clip.mp4").assertCountEquals(2)
    }

    @Test
    fun deleteRemovesOneRecordingAndDeleteAllTheRest() {
        file("a.m4a", 1, 2)
        file("b.m4a", 1, 1)
        openRecordings("a.m4a", "b.m4a")
        // Index 0 is the row of a.m4a, the newer file, which is listed first.
        rule.onAllNodesWithContentDescription("Delete")[0].performClick()
        rule.waitUntil(5000) { !shown("a.m4a") }
        assertEquals(listOf("b.m4a"), dir.list()!!.toList())
        rule.onNodeWithContentDescription("Delete all").performClick()
        rule.waitUntil(5000) { shown("Nothing here") }
        assertEquals(0, dir.list()!!.size)
    }
}
