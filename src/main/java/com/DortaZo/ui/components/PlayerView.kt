/*
 * Shows a two-page swipeable screen under a tab row: page 0 lists audio recordings and page 1
 * lists screen recordings, both drawn by RecordingItemList from lists held in a PlayerModel.
 * Tapping a tab plays a click sound and animates the pager, and the tab row's selection reads the
 * pager's current page, so swiping and tapping stay in step.
 */
package com.DortaZo.ui.components

import android.view.SoundEffectConstants
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.DortaZo.ui.models.PlayerModel
import kotlinx.coroutines.launch

@Composable
fun PlayerView(showVideoModeInitially: Boolean) {

    // The model is created through PlayerModel.factory and kept by the nearest
    // ViewModelStoreOwner, so recomposition reuses it.
    val viewModel: PlayerModel = viewModel(factory = PlayerModel.factory)

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // showVideoModeInitially true opens on page 1 (video) and false on page 0 (audio); this
        // only applies when the state is first remembered.
        val pagerState = rememberPagerState(pageCount = { 2 }, initialPage = if (showVideoModeInitially) 1 else 0)
        val view = LocalView.current
        // animateScrollToPage suspends, so the click handlers launch it in this composition-bound
        // scope.
        val coroutineScope = rememberCoroutineScope()

        TabRow(selectedTabIndex = pagerState.currentPage, modifier = Modifier.fillMaxWidth()) {
            Tab(
                selected = pagerState.currentPage == 0,
                onClick = {
                    view.playSoundEffect(SoundEffectConstants.CLICK)
                    coroutineScope.launch { pagerState.animateScrollToPage(0) }
                },
            ) {
                StyledText("Audio")
            }
            Tab(
                selected = pagerState.currentPage == 1,
                onClick = {
                    view.playSoundEffect(SoundEffectConstants.CLICK)
                    coroutineScope.launch { pagerState.animateScrollToPage(1) }
                },
            ) {
                StyledText("Video")
            }
        }

        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) {
            when (it) {
                0 -> RecordingItemList(viewModel.audioRecordingItems, false)
                // The true flag marks the video list.
                1 -> RecordingItemList(viewModel.screenRecordingItems, true)
            }
        }
    }
}
