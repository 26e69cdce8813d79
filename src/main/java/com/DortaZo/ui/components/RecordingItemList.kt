/*
 * Lists recordings by name and formatted size and lets the user play or delete them. Tapping a row
 * makes it the selection, which is shown in MiniPlayer under the list for audio, or in a
 * full-screen VideoView dialog for video. The delete icon removes the file through PlayerModel,
 * which then reloads its lists.
 */
package com.DortaZo.ui.components

import android.text.format.Formatter
import android.view.SoundEffectConstants
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.DortaZo.R
import com.DortaZo.obj.RecordingItemData
import com.DortaZo.ui.common.ClickableIcon
import com.DortaZo.ui.common.FullscreenDialog
import com.DortaZo.ui.models.PlayerModel
import com.DortaZo.ui.views.VideoView

/** Tapping an audio item plays it in the MiniPlayer below; a video item opens in a full screen dialog. */
@Composable
fun RecordingItemList(items: List<RecordingItemData>, isVideoList: Boolean) {
    // Obtained through PlayerModel.factory from the nearest ViewModel owner, and passed on to
    // MiniPlayer.
    val model: PlayerModel = viewModel(factory = PlayerModel.factory)
    val context = LocalContext.current
    val view = LocalView.current
    // Held with plain remember, so the selection is lost on rotation.
    var selected by remember { mutableStateOf<RecordingItemData?>(null) }

    Column(Modifier.fillMaxSize()) {
        // An empty list shows a placeholder in the weighted space, which keeps MiniPlayer at the
        // bottom.
        if (items.isEmpty()) Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            StyledText(stringResource(R.string.nothing_here))
        } else LazyColumn(Modifier.weight(1f)) {
            items(items) { item ->
                ListItem(
                    headlineContent = { Text(item.name) },
                    supportingContent = { Text(Formatter.formatShortFileSize(context, item.size)) },
                    trailingContent = {
                        ClickableIcon(Icons.Default.Delete, stringResource(R.string.delete)) {
                            // The selection is cleared first, so neither MiniPlayer nor the video
                            // dialog keeps pointing at the file being deleted.
                            if (selected == item) selected = null
                            model.deleteFiles(listOf(item.file))
                        }
                    },
                    modifier = Modifier.clickable {
                        view.playSoundEffect(SoundEffectConstants.CLICK)
                        selected = item
                    }
                )
            }
        }
        // Tapping another row swaps the file the MiniPlayer gets.
        if (!isVideoList) selected?.let { MiniPlayer(it.file, model) }
    }
    if (isVideoList) selected?.let {
        // Placed outside the Column, so the dialog is not part of the list layout; dismissing it
        // clears the selection.
        FullscreenDialog(title = it.name, onDismissRequest = { selected = null }) { VideoView(it.file.uri) }
    }
}
