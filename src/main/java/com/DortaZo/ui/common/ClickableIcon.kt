/*
 * Icon button that plays the view's system click sound and then runs onClick; desc becomes the
 * icon's content description for screen readers.
 */
package com.DortaZo.ui.common

import android.view.SoundEffectConstants
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalView

@Composable
fun ClickableIcon(icon: ImageVector, desc: String, onClick: () -> Unit) {
    val view = LocalView.current
    IconButton(onClick = {
        view.playSoundEffect(SoundEffectConstants.CLICK)
        onClick()
    }) {
        Icon(icon, desc)
    }
}
