/*
 * Declares storage for recordings: output directories, new output files, sorted listing of audio
 * and video recordings, and deletion.
 */
package com.DortaZo.util

import androidx.documentfile.provider.DocumentFile
import com.DortaZo.enums.SortOrder
import com.DortaZo.obj.RecordingItemData

interface FileRepository {
    fun getOutputDir(): DocumentFile
    fun getOutputDirs(): List<DocumentFile>
    fun getOutputFile(extension: String, prefix: String = ""): DocumentFile
    /**
     * Listing and deletion are suspend functions, so callers must invoke them from a coroutine.
     */
    suspend fun getAudioRecordingItems(sortOrder: SortOrder): List<RecordingItemData>
    suspend fun getVideoRecordingItems(sortOrder: SortOrder): List<RecordingItemData>
    suspend fun deleteFiles(files: List<DocumentFile>)
    suspend fun deleteAllFiles()
}
