/*
 * Shows the recording screen. It gets the activity-scoped RecorderModel, calls stopRecording
 * whenever the recorder state is IDLE, and lays out a preview beside a control panel, both told
 * whether screen recording mode is on.
 */
package com.DortaZo.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel

import com.DortaZo.enums.RecorderState
import com.DortaZo.ui.common.ResponsiveRecordScreenLayout
import com.DortaZo.ui.components.RecorderController
import com.DortaZo.ui.components.RecorderPreview
import com.DortaZo.ui.models.RecorderModel

/**
 * The hosting context must be a ComponentActivity, or the cast below throws ClassCastException.
 */
@Composable
fun RecorderView(recordScreenMode: Boolean) {

    // Scoped to the hosting activity so the model is shared with other screens
    val viewModel: RecorderModel = viewModel(
        viewModelStoreOwner = LocalContext.current as ComponentActivity
    )

    // The effect runs on first composition and again each time the key changes, so a state already
    // IDLE on entry also triggers stopRecording.
    LaunchedEffect(viewModel.recorderState) {
        if (viewModel.recorderState == RecorderState.IDLE)
            viewModel.stopRecording()
    }

    // Applying pV as padding keeps the layout out of the space the Scaffold reserves.
    Scaffold { pV ->

        ResponsiveRecordScreenLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(pV),
            previewContent = {
                RecorderPreview(
                    recordScreenMode = recordScreenMode
                )
            },
            actionPanelContent = {
                RecorderController(
                    recordScreenMode = recordScreenMode
                )
            }
        )

    }
}
