/*
 * Builds the downloaded-comics screen state by combining the repository's stream of downloaded
 * comics with its stream of all download records. Records are grouped per comic into a
 * ComicDownload with sessions, on-disk size, progress and status. The result becomes NoData, Shown
 * or Error and is held as a StateFlow that starts at Loading. The screen's start, pause, cancel
 * and delete actions are passed to the repository through viewModelScopeIO.
 */
package com.gartevik.ecomic.ui.feature.comicsdownloaded

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.common.humanReadableByteCountSI
import com.gartevik.ecomic.data.repository.DownloadRepository
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.ui.base.BaseViewModel
import com.gartevik.ecomic.worker.WorkerUtil
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import timber.log.Timber
import java.io.File

@StabilityInferred(parameters = 1)
class ComicsDownloadedScreenViewModel(
    private val downloadRepository: DownloadRepository,
) : BaseViewModel() {

    /**
     * Runs once per view model instance, so the repository's clearTrash is requested each time the
     * screen's view model is created.
     */
    init {
        viewModelScopeIO {
            downloadRepository.clearTrash()
        }
    }

    /**
     * Recomputed whenever either source flow emits; upstream collection stops 2 ms after the last
     * subscriber leaves.
     */
    val comicsDownloaded: StateFlow<ComicDownloadUiState> =
        combine(
            downloadRepository.observerDownloadComics(),
            downloadRepository.observerAllDownloads()
        ) { downloadComics, allDownload ->
            val data = downloadComics.map { comicEntity ->
                val allDownloads = allDownload.filter { it.comicId == comicEntity.id }
                // Any record not in SUCCESS counts as still downloading, whatever its other
                // status.
                val downloading = allDownloads.filter { it.status != DownloadStatus.SUCCESS }
                val total = allDownloads.size
                // Completed count, e.g. 4 records with 1 unfinished gives now = 3 and progress
                // 0.75.
                val now = allDownloads.size - downloading.size
                var size = 0L
                // Size sums local file lengths of images from completed chapters only, reading the
                // file system on every emission.
                allDownloads.filter { it.status == DownloadStatus.SUCCESS }.forEach {
                    downloadRepository.getDownloadImages(it.comicId, it.chapterId).forEach { img ->
                        size += File(img.pathLocal).length()
                    }
                }
                // Sessions are deduplicated via a set; status is the first unfinished record's
                // status, or SUCCESS if none remain.
                ComicDownload(
                    sessions = allDownloads.map { it.session }.toMutableSet().toList(),
                    comicEntity,
                    humanReadableByteCountSI(size),
                    progress = now.toFloat() / total.toFloat(),
                    total,
                    now,
                    status = downloading.firstOrNull()?.status ?: DownloadStatus.SUCCESS
                )
            }
            if (data.isEmpty()) {
                ComicDownloadUiState.NoData
            } else {
                ComicDownloadUiState.Shown(
                    data
                )
            }
        }.catch {
            Timber.e(it)
            emit(ComicDownloadUiState.Error(it.toString()))
        }.stateIn(
            viewModelScope,
            initialValue = ComicDownloadUiState.Loading,
            started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 2),
        )

    fun cancelDownload(comicId: Long, sessions: List<Long>) {
        viewModelScopeIO {
            downloadRepository.cancelDownload(comicId, sessions)
        }
    }

    fun pauseDownload(comicId: Long, sessions: List<Long>) {
        viewModelScopeIO {
            downloadRepository.pauseDownload(comicId, sessions)
        }
    }


    fun onDeleteComic(comicDelete: ComicEntity) {
        viewModelScopeIO {
            downloadRepository.delete(comicDelete.id)
        }
    }

    fun startDownload(comicId: Long, sessions: List<Long>) {
        viewModelScopeIO {
            downloadRepository.startDownload(comicId, sessions)
            // Called only after repository.startDownload has returned, within the same coroutine.
            WorkerUtil.downloadChapters(comicId)
        }
    }
}
