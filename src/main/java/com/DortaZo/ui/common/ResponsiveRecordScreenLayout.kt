/*
 * Arranges the recording preview and its action panel by screen orientation, applying the caller's
 * modifier to the outer Row or Column.
 */
package com.DortaZo.ui.common

import android.content.res.Configuration
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/** Preview and action panel side by side in landscape, stacked in portrait. */
@Composable
fun ResponsiveRecordScreenLayout(
    modifier: Modifier,
    previewContent: @Composable () -> Unit,
    actionPanelContent: @Composable () -> Unit
) {
    // The orientation is read from LocalConfiguration, so a rotation recomposes into the other
    // branch; any orientation but landscape gets the stacked layout.
    if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        Row(modifier) {
            Box(Modifier.weight(1f).fillMaxHeight()) { previewContent() }
            Box(Modifier.weight(1f).fillMaxHeight(), contentAlignment = Alignment.Center) { actionPanelContent() }
        }
    } else {
        Column(modifier) {
            Box(Modifier.weight(1f).fillMaxWidth()) { previewContent() }
            // In portrait only the preview is weighted, so the panel takes just its own height
            // plus 24 dp above and below, and the preview fills the rest.
            Box(Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) { actionPanelContent() }
        }
    }
}
