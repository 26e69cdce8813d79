/*
 * Shows a compact card that plays one document through the player held by PlayerModel. An effect
 * keyed on the file loads and starts it, and another effect copies the player's playing state into
 * Compose state. That state picks the play or pause icon, and a PlayerController sits below the
 * title row.
 */
package com.DortaZo.ui.components

import android.view.SoundEffectConstants
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.DortaZo.R
import com.DortaZo.ui.models.PlayerModel

@Composable
fun MiniPlayer(inputFile: DocumentFile, model: PlayerModel = viewModel()) {
    val view = LocalView.current
    // Keyed on inputFile, so choosing a new file replaces the media item and starts it. Leaving
    // composition or switching files stops the player, so playback does not go on after the card
    // is gone.
    DisposableEffect(inputFile) {
        model.player
            .apply {
                setMediaItem(
                    MediaItem.Builder().setUri(inputFile.uri).build()
                )
                // Set before prepare() so playback begins once the player is ready, with no
                // separate play() call.
                playWhenReady = true
                prepare()
            }
        onDispose {
            model.player.stop()
        }
    }
    ElevatedCard(Modifier.height(140.dp).fillMaxWidth()) {
        Column(Modifier.padding(15.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Drops the last extension: "song.mp3" becomes "song". A name with no dot stays
                // whole. If only an extension is present, as in ".mp3", the blank result falls
                // back to the full name. A null name becomes an empty title.
                val filename = (inputFile.name ?: "").run {
                    substringBeforeLast(".").ifBlank { null } ?: this
                }
                Text(text = filename, Modifier.weight(1f))
                val player = model.player
                // Starts false and is updated only by onIsPlayingChanged; remember keeps it across
                // recompositions.
                val playing = remember { mutableStateOf(false) }
                // Keyed on the player, so the listener is removed from an old instance before it
                // is added to a new one.
                DisposableEffect(player) {
                    val listener = object : Player.Listener {
                        override fun onIsPlayingChanged(isPlaying: Boolean) {
                            playing.value = isPlaying
                        }
                    }
                    player.addListener(listener)
                    onDispose {
                        player.removeListener(listener)
                    }
                }
                // The icon changes only once the player reports the change through the listener
                // above, not straight from this click.
                FloatingActionButton(onClick = { view.playSoundEffect(SoundEffectConstants.CLICK); player.playPause() }) {
                    if (playing.value) {
                        Icon(Icons.Default.Pause, stringResource(R.string.pause))
                    } else {
                        Icon(Icons.Default.PlayArrow, stringResource(R.string.play))
                    }
                }
            }
            Spacer(Modifier.height(10.dp))
            PlayerController(player = model.player)
        }
    }
}
