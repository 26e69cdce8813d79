/*
 * Stores recordings as files in one "recordings" folder, naming each new file after the current
 * time, and lists or deletes them as DocumentFile items. getItems reads the folder's files on the
 * IO dispatcher, splits them into video and audio by extension and sorts them by the chosen
 * SortOrder.
 */
package com.DortaZo.util

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import com.DortaZo.enums.SortOrder
import com.DortaZo.obj.RecordingItemData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Keeps the recordings in the folder "recordings" of the app's files; .mp4 files are video. */
class FileRepositoryImpl(private val context: Context) : FileRepository {

    /**
     * Uses app-specific external storage, or internal storage when that is unavailable; mkdirs
     * runs on each call, so a deleted folder is recreated.
     */
    override fun getOutputDir(): DocumentFile =
        DocumentFile.fromFile(File(context.getExternalFilesDir(null) ?: context.filesDir, "recordings").apply { mkdirs() })

    override fun getOutputDirs() = listOf(getOutputDir())

    /** A new empty file named after the time of the call, e.g. "2026-12-18_10-30-05.m4a". */
    override fun getOutputFile(extension: String, prefix: String): DocumentFile {
        val name = prefix + SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(Date()) + "." + extension
        val file = File(getOutputDir().uri.path!!, name).apply { createNewFile() }
        return DocumentFile.fromFile(file)
    }

    private suspend fun getItems(sortOrder: SortOrder, video: Boolean) = withContext(Dispatchers.IO) {
        // Only .mp4, in any letter case, counts as video; any other file, .m4a or not, goes to the
        // audio list, and a missing name counts as "".
        val items = getOutputDirs().flatMap { it.listFiles().toList() }
            .filter { it.isFile && it.name.orEmpty().endsWith(".mp4", ignoreCase = true) == video }
            .map { RecordingItemData(it, it.name.orEmpty(), it.length(), it.lastModified()) }
        // The when is the block's result, so the sorted copy is what gets returned; names are
        // compared lowercased, so "b.m4a" sorts after "A.m4a".
        when (sortOrder) {
            SortOrder.ALPHABETIC -> items.sortedBy { it.name.lowercase() }
            SortOrder.ALPHABETIC_REV -> items.sortedByDescending { it.name.lowercase() }
            SortOrder.MODIFIED -> items.sortedBy { it.modified }
            SortOrder.MODIFIED_REV -> items.sortedByDescending { it.modified }
            SortOrder.SIZE -> items.sortedBy { it.size }
            SortOrder.SIZE_REV -> items.sortedByDescending { it.size }
        }
    }

    override suspend fun getAudioRecordingItems(sortOrder: SortOrder) = getItems(sortOrder, video = false)

    override suspend fun getVideoRecordingItems(sortOrder: SortOrder) = getItems(sortOrder, video = true)

    override suspend fun deleteFiles(files: List<DocumentFile>) = withContext(Dispatchers.IO) {
        files.forEach { it.delete() }
    }

    /**
     * Lists the folder on the caller's dispatcher, then deletes each entry whatever its type.
     */
    override suspend fun deleteAllFiles() = deleteFiles(getOutputDirs().flatMap { it.listFiles().toList() })
}
