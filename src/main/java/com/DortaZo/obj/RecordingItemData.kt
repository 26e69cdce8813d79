/*
 * One listed recording: its file, name, byte length and last-modified time.
 */
package com.DortaZo.obj

import androidx.documentfile.provider.DocumentFile

data class RecordingItemData(
    val file: DocumentFile,
    val name: String,
    val size: Long,
    val modified: Long
)
