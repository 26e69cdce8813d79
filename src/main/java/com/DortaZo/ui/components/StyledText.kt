/*
 * Text in the theme's titleMedium style, for labels and status lines.
 */
package com.DortaZo.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun StyledText(text: String) {
    Text(text, style = MaterialTheme.typography.titleMedium)
}
