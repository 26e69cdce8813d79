/*
 * Shows a modal dialog that lists string entries as tappable rows, with a cancel button that only
 * dismisses. Tapping a row plays the system click sound, passes that row's position to onSelect,
 * and then calls the same dismiss callback used by cancel and outside taps.
 */
package com.DortaZo.ui.common

import android.view.SoundEffectConstants
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.DortaZo.R

@Composable
fun SelectionDialog(
    onDismissRequest: () -> Unit,
    title: String,
    entries: List<String>,
    onSelect: (Int) -> Unit
) {
    // we need the view instance to play the click sound
    val view = LocalView.current
    // The only button sits in the confirmButton slot.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            DialogButton(
                text = stringResource(R.string.cancel),
                onClick = onDismissRequest
            )
        },
        title = { Text(title) },
        text = {
            LazyColumn {
                // The index is the entry's position in entries, so duplicate strings still report
                // distinct choices.
                itemsIndexed(entries) { index, entry ->
                    Text(
                        entry,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(20.dp))
                            .clickable {
                                view.playSoundEffect(SoundEffectConstants.CLICK)
                                // The choice is reported before dismissal, so the caller receives
                                // it before it hides the dialog.
                                onSelect(index)
                                onDismissRequest()
                            }
                            .padding(horizontal = 10.dp, vertical = 12.dp)
                    )
                }
            }
        }
    )
}
