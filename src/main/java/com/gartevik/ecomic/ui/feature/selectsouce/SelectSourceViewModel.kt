/*
 * Builds the source picker's state as one StateFlow that merges the saved comic-source setting
 * with the saved novel-source setting. Each comic-source emission re-reads the source list and
 * splits it into four groups (official or unofficial, comic or novel), each sorted by order. The
 * novel-source flow then sets novelSelected. Any error turns into a Fail state, and collection
 * starts eagerly from Loading.
 */
package com.gartevik.ecomic.ui.feature.selectsouce

import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.datastore.AppConfigDataStore
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.ui.base.BaseViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import timber.log.Timber

class SelectSourceViewModel(
    val appConfig: AppConfigDataStore,
) : BaseViewModel() {

    val sourcesUiState: StateFlow<SourceUiState> = combine(appConfig.observerComicSource().map {
        // Sources that parse to the same name appear once, and the first one is kept.
        val srcs = appConfig.getSources().map { v -> ComicSource.parse(v.sourceId) }
            .distinctBy { s -> s.name }
        // The novelSelected value set here is overwritten in the combine step below.
        val selected = ComicSource.parse(it, false)
        SourceUiState.Success(
            officialComicSources = srcs.filter { s ->
                s.isOfficial && s.isComic
            }.sortedBy { s -> s.order },
            officialNovelSources = srcs.filter { s ->
                s.isOfficial && s.isNovel
            }.sortedBy { s -> s.order },
            unofficialComicSources = srcs.filter { s ->
                !s.isOfficial && s.isComic
            }.sortedBy { s -> s.order },
            unofficialNovelSources = srcs.filter { s ->
                !s.isOfficial && s.isNovel
            }.sortedBy { s -> s.order },
            novelSelected = selected,
            comicSelected = selected,
        )
    }, appConfig.observerNovelSource()) { comicSource, novelSource ->
        comicSource
            .copy(novelSelected = ComicSource.parse(novelSource, true))
    }.catch<SourceUiState> { e ->
        Timber.e(e)
        // After catch emits, the flow completes, so the state stays Fail and later setting changes
        // are not picked up.
        emit(SourceUiState.Fail(e.message ?: ""))
    }.stateIn(viewModelScope, SharingStarted.Eagerly, SourceUiState.Loading)

}
