/*
 * Controls a Media3 Player. playPause toggles playback. PlayerController polls the player's
 * position and length into Compose state and shows them as times on either side of a slider that
 * seeks while it is dragged.
 */
package com.DortaZo.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.media3.common.Player
import kotlinx.coroutines.delay

fun Player.playPause() {
    if (isPlaying) pause() else {
        // A player that has reached the end would not replay on play alone, so it rewinds to 0
        // first.
        if (playbackState == Player.STATE_ENDED) seekTo(0)
        play()
    }
}

/**
 * Whole minutes, then seconds padded to two digits: 125000 ms gives "2:05".
 */
private fun formatTime(millis: Long) = "%d:%02d".format(millis / 60000, millis / 1000 % 60)

/** Seek bar with the position and the length of what the player plays. */
@Composable
fun PlayerController(player: Player) {
    var position by remember { mutableLongStateOf(0L) }
    var duration by remember { mutableLongStateOf(0L) }
    LaunchedEffect(player) {
        while (true) {
            position = player.currentPosition
            // An unknown duration is negative, so it is clamped to 0.
            duration = player.duration.coerceAtLeast(0)
            delay(200)
        }
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(formatTime(position))
        Slider(
            value = position.coerceAtMost(duration).toFloat(),
            valueRange = 0f..duration.coerceAtLeast(1).toFloat(),
            onValueChange = {
                position = it.toLong()
                player.seekTo(position)
            },
            modifier = Modifier.weight(1f).padding(horizontal = 10.dp)
        )
        Text(formatTime(duration))
    }
}
