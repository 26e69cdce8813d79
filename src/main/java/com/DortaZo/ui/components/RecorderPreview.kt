/*
 * Shows the mode's icon through BlobIconBox and, in screen mode only, lays MainCanvas and a
 * draw/erase toggle over it. The toggle writes the chosen DrawMode into the currentPath of the
 * CanvasViewModel that MainCanvas is given.
 */
package com.DortaZo.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.FilledIconToggleButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.DortaZo.R
import com.DortaZo.canvas_overlay.CanvasViewModel
import com.DortaZo.canvas_overlay.DrawMode
import com.DortaZo.canvas_overlay.MainCanvas
import com.DortaZo.ui.common.BlobIconBox

/** The mic or screen icon; in screen mode the drawing canvas lies over it, with a draw/erase toggle. */
@Composable
fun RecorderPreview(recordScreenMode: Boolean) {
    Box {
        BlobIconBox(if (recordScreenMode) R.drawable.ic_screen else R.drawable.ic_mic)
        if (recordScreenMode) {
            // Taken from the default ViewModel owner, so the strokes and the mode kept in the
            // model remain when the mode is switched away and back.
            val canvasModel: CanvasViewModel = viewModel()
            MainCanvas(canvasModel)
            // Seeded from the model, so the toggle matches the stored mode when this composable is
            // recreated.
            var erase by remember { mutableStateOf(canvasModel.currentPath.drawMode == DrawMode.Erase) }
            FilledIconToggleButton(
                checked = erase,
                onCheckedChange = {
                    erase = it
                    canvasModel.currentPath = canvasModel.currentPath.copy(drawMode = if (it) DrawMode.Erase else DrawMode.Draw)
                },
                modifier = Modifier.align(Alignment.TopEnd).padding(10.dp)
            ) {
                if (erase) Icon(painterResource(R.drawable.ic_eraser_black_24dp), stringResource(R.string.erase_mode))
                else Icon(Icons.Default.Edit, stringResource(R.string.draw_mode))
            }
        }
    }
}
