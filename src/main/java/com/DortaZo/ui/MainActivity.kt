/*
 * Builds the app's single Compose screen: a tab row that switches between sound and screen
 * recording, a button that opens the recordings, and RecorderView below them. The recordings open
 * in a full-screen dialog holding PlayerView, with sort and delete actions that call the
 * PlayerModel obtained here. The mode, the dialog and the sort picker are local Compose state, and
 * the chosen mode is passed down to both RecorderView and PlayerView.
 */
package com.DortaZo.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.DortaZo.R
import com.DortaZo.adsutil.AdManager
import com.DortaZo.enums.SortOrder
import com.DortaZo.ui.common.ClickableIcon
import com.DortaZo.ui.common.FullscreenDialog
import com.DortaZo.ui.common.SelectionDialog
import com.DortaZo.ui.components.PlayerView
import com.DortaZo.ui.components.StyledText
import com.DortaZo.ui.models.PlayerModel
import com.DortaZo.ui.screens.RecorderView

/** The recorder, switched between audio and screen mode, and the recordings behind an interstitial. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            MaterialTheme {
                Surface(Modifier.fillMaxSize().safeDrawingPadding()) {
                    // rememberSaveable keeps the mode and the open dialog across rotation and
                    // activity recreation; the sort picker is held with plain remember, so it
                    // closes then.
                    var recordScreenMode by rememberSaveable { mutableStateOf(false) }
                    var showRecordings by rememberSaveable { mutableStateOf(false) }
                    var showSort by remember { mutableStateOf(false) }
                    // Built by PlayerModel.factory from the Application and held in the activity's
                    // ViewModel store, so the player and the lists outlive recompositions and
                    // rotation.
                    val playerModel: PlayerModel = viewModel(factory = PlayerModel.factory)

                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Tab index 0 is sound and 1 is screen, matching the order of the two
                            // Tab entries.
                            TabRow(selectedTabIndex = if (recordScreenMode) 1 else 0, Modifier.weight(1f)) {
                                Tab(!recordScreenMode, { recordScreenMode = false }, text = { StyledText(stringResource(R.string.record_sound)) })
                                Tab(recordScreenMode, { recordScreenMode = true }, text = { StyledText(stringResource(R.string.record_screen)) })
                            }
                            ClickableIcon(Icons.Default.LibraryMusic, stringResource(R.string.recordings)) {
                                AdManager.showInterstitial(this@MainActivity) {
                                    // The lists are reloaded each time the dialog opens, so new
                                    // recordings appear; loadFiles launches a coroutine, so the
                                    // dialog may first show the previous lists.
                                    playerModel.loadFiles()
                                    showRecordings = true
                                }
                            }
                        }
                        Box(Modifier.weight(1f)) { RecorderView(recordScreenMode) }
                    }

                    // The delete-all action removes each entry of the recordings folder, audio and
                    // video alike, whichever tab is selected.
                    if (showRecordings) FullscreenDialog(
                        title = stringResource(R.string.recordings),
                        onDismissRequest = { showRecordings = false },
                        actions = {
                            ClickableIcon(Icons.AutoMirrored.Default.Sort, stringResource(R.string.sort)) { showSort = true }
                            ClickableIcon(Icons.Default.DeleteForever, stringResource(R.string.delete_all)) { playerModel.deleteAllFiles() }
                        }
                    ) {
                        PlayerView(recordScreenMode)
                        // The entries follow SortOrder.entries order, so the picked index maps
                        // straight back: index 3 selects MODIFIED_REV, which setSort stores before
                        // it reloads both lists.
                        if (showSort) SelectionDialog(
                            onDismissRequest = { showSort = false },
                            title = stringResource(R.string.sort),
                            entries = SortOrder.entries.map { stringResource(it.label) },
                            onSelect = { playerModel.setSort(SortOrder.entries[it]) }
                        )
                    }
                }
            }
        }
    }
}
