/*
 * Plays a video URI full-screen by wrapping a media3 PlayerView in AndroidView; one ExoPlayer,
 * remembered per context, drives the view and is released when the composable leaves composition.
 */
package com.DortaZo.ui.views

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

@Composable
fun VideoView(videoUri: Uri) {
    val context = LocalContext.current
    // Keyed on context only, so recomposition reuses this player instead of building a new one on
    // every pass.
    val exoPlayer = remember(context) {
        ExoPlayer.Builder(context).setUsePlatformDiagnostics(false).build().apply {
            setMediaItem(MediaItem.Builder().setUri(videoUri).build())
            prepare()
            playWhenReady = true
        }
    }

    AndroidView(factory = {
        PlayerView(context).apply {
            player = exoPlayer
            setShowNextButton(false)
            setShowPreviousButton(false)

        }
    }, modifier = Modifier.fillMaxSize())

    DisposableEffect(Unit) {
        onDispose {
            // Frees the player's resources; with a Unit key this runs once, when the composable
            // leaves composition.
            exoPlayer.release()
        }
    }
}
