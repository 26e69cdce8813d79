/*
 * Holds the recording lists and an ExoPlayer for the screens. loadFiles reads both lists from
 * FileRepositoryImpl in the current sort order. setSort, deleteFiles and deleteAllFiles each end
 * by calling it, so the lists follow each change.
 */
package com.DortaZo.ui.models

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.media3.exoplayer.ExoPlayer
import com.DortaZo.enums.SortOrder
import com.DortaZo.obj.RecordingItemData
import com.DortaZo.util.FileRepositoryImpl
import kotlinx.coroutines.launch

/** The recordings, listed in the chosen order, and the player of the audio ones. */
class PlayerModel(application: Application) : AndroidViewModel(application) {
    /**
     * One player for the model's whole lifetime, released in onCleared.
     */
    val player = ExoPlayer.Builder(application).setUsePlatformDiagnostics(false).build()
    private val repository = FileRepositoryImpl(application)

    /**
     * Snapshot state with a private setter: composables recompose when a list changes, but only
     * this model replaces them.
     */
    var audioRecordingItems by mutableStateOf(listOf<RecordingItemData>())
        private set
    var screenRecordingItems by mutableStateOf(listOf<RecordingItemData>())
        private set
    /**
     * Newest first until setSort is called; the order is not saved, so a new model starts from it
     * again.
     */
    private var sortOrder = SortOrder.MODIFIED_REV

    /**
     * Runs on the main scope while the repository reads files on the IO dispatcher; each list is
     * replaced once its read returns.
     */
    fun loadFiles() = viewModelScope.launch {
        audioRecordingItems = repository.getAudioRecordingItems(sortOrder)
        screenRecordingItems = repository.getVideoRecordingItems(sortOrder)
    }

    fun setSort(order: SortOrder) {
        sortOrder = order
        loadFiles()
    }

    fun deleteFiles(files: List<DocumentFile>) = viewModelScope.launch {
        repository.deleteFiles(files)
        loadFiles()
    }

    fun deleteAllFiles() = viewModelScope.launch {
        repository.deleteAllFiles()
        loadFiles()
    }

    override fun onCleared() = player.release()

    companion object {
        val factory = viewModelFactory {
            // APPLICATION_KEY is read from the creation extras, and the !! throws when they carry
            // no Application.
            initializer { PlayerModel(this[APPLICATION_KEY]!!) }
        }
    }
}
