/*
 * Shows the record/stop button, plus a status line while recording, and drives the activity-scoped
 * RecorderModel. A tap while idle launches the RECORD_AUDIO permission request. Its result either
 * shows a toast, starts audio recording, or in screen mode opens the system screen-capture prompt,
 * whose result starts screen recording. A tap while active stops the recording.
 */
package com.DortaZo.ui.components

import android.Manifest
import android.app.Activity
import android.media.projection.MediaProjectionManager
import android.view.SoundEffectConstants
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FiberManualRecord
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.LargeFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.DortaZo.R
import com.DortaZo.enums.RecorderState
import com.DortaZo.ui.models.RecorderModel

/**
 * Record / stop button. Recording asks for RECORD_AUDIO first; in screen mode it then asks for
 * screen capture and starts from its result.
 */
@Composable
fun RecorderController(recordScreenMode: Boolean) {
    // The current context must be a ComponentActivity, or the cast throws.
    val activity = LocalContext.current as ComponentActivity
    val view = LocalView.current
    // The activity is given as owner, so every caller that does the same gets the one
    // RecorderModel, and the recording outlives this composable.
    val viewModel: RecorderModel = viewModel(viewModelStoreOwner = activity)
    val projectionManager = activity.getSystemService(MediaProjectionManager::class.java)!!

    val screenCapture = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val data = it.data
        // Cancelling the prompt, or a result without data, starts nothing and leaves the model
        // idle.
        if (it.resultCode == Activity.RESULT_OK && data != null) viewModel.startScreenRecording(it.resultCode, data)
    }
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        when {
            !granted -> Toast.makeText(activity, R.string.no_sufficient_permissions, Toast.LENGTH_SHORT).show()
            recordScreenMode -> screenCapture.launch(projectionManager.createScreenCaptureIntent())
            else -> viewModel.startAudioRecording()
        }
    }

    // recorderState is snapshot state, so the button and the status text recompose when recording
    // starts or stops.
    val active = viewModel.recorderState == RecorderState.ACTIVE
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
        if (active) StyledText(stringResource(if (recordScreenMode) R.string.recording_screen else R.string.recording_audio))
        LargeFloatingActionButton(onClick = {
            view.playSoundEffect(SoundEffectConstants.CLICK)
            if (active) viewModel.stopRecording() else permission.launch(Manifest.permission.RECORD_AUDIO)
        }) {
            if (active) Icon(Icons.Default.Stop, stringResource(R.string.stop))
            else Icon(Icons.Default.FiberManualRecord, stringResource(R.string.record))
        }
    }
}
