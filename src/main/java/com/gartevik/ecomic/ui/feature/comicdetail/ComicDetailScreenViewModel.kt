/*
 * Backs the comic detail screen: it reads the navigation arguments, picks a novel or comic
 * repository from the source, and exposes StateFlows for the comic detail, bookmark state, reading
 * history and same-genre suggestions. The detail flow's map has side effects. Each non-null,
 * permitted emission records a default reading, deletes old chapters, fetches same-genre comics
 * unless they are already loaded, and passes the chapters to the branch manager. Flows built with
 * stateIn and WhileSubscribed run only while collected. The UI must set chaptersDownloadMap before
 * calling downloadChapters, which reads it.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.logEvent
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.string
import com.gartevik.ecomic.common.extensions.urlDecode
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.data.repository.DownloadRepository
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.firebaseservices.analytics.AnalyticsService
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.isNovel
import com.gartevik.ecomic.ui.app.DialogStateController
import com.gartevik.ecomic.ui.app.SnackbarManager
import com.gartevik.ecomic.ui.base.BaseViewModel
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchManager
import com.gartevik.ecomic.ui.feature.comicdetail.ComicDetailUiState.ComicNotFound
import com.gartevik.ecomic.ui.feature.comicdetail.ComicsUiState.Error
import com.gartevik.ecomic.ui.feature.comicdetail.ComicsUiState.Loading
import com.gartevik.ecomic.ui.feature.comicdetail.ComicsUiState.Success
import com.gartevik.ecomic.worker.WorkerUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatform
import timber.log.Timber

class ComicDetailScreenViewModel(
    private val readingRepository: ReadingRepository,
    private val chapterRepository: ChapterRepository,
    private val downloadRepository: DownloadRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Supplies the comicId, webUrl, comicSource and branch used by every flow and action below.
     */
    private val args = ComicDetailArgs(savedStateHandle)


    val chapterBranchManager = ChapterBranchManager(viewModelScope, args.branch)

    /**
     * The branch name and chapter count passed to setDownloadChapters. The count may be null, and
     * the default is an empty name with 0.
     */
    var chaptersDownloadMap: Pair<String, Int?> = "" to 0 // key: branch name, value: amount download


    /**
     * Declared before comicDetailUiState because Kotlin runs property initializers top-down, and
     * that initializer calls this repository.
     */
    private val storyRepository: ComicRepository =
        KoinPlatform.getKoin().get<ComicRepository>(qualifier = named(if (args.comicSource.isNovel()) RepositoryType.NOVEL else RepositoryType.COMIC))

    private val _comicSameGenres = MutableStateFlow<ComicsUiState>(Loading)
    val comicSameGenresUiState = _comicSameGenres.asStateFlow()

    val chapterBranchUiState = chapterBranchManager.chapterBranchUiState

    val comicDetailUiState: StateFlow<ComicDetailUiState> = storyRepository.observerComicDetail(
        comicId = args.comicId,
        webUrl = args.webUrl.urlDecode(),
        comicSource = args.comicSource
    ).map {
        // A missing comic is reported with the current network state, so the UI can tell an
        // offline miss from a local one.
        if (it == null) return@map ComicDetailUiState.NotFoundLocal(chapterRepository.isNetworkConnected())
        // NSFW comics are hidden unless the repository reports all features unlocked.
        if (it.isNsfw && !storyRepository.isUnlockAllFeature()) {
            return@map ComicDetailUiState.ComicInBlacklist
        }

        readingRepository.addDefaultReading(it)
        chapterRepository.deleteOldAllChapter(args.comicId)

        // Only Loading or Error triggers a fetch. Once suggestions succeed, later detail emissions
        // do not refetch them.
        if (comicSameGenresUiState.value !is Success) {
            getComicsSameGenres(it.genres)
        }

        chapterBranchManager.handleChapterBranch(it.chapterCount, it.chapters)

        return@map ComicDetailUiState.Shown(it)
    }.catch {
        // Any exception, thrown upstream or inside the map, replaces the stream with
        // ComicNotFound.
        Timber.e(it)
        emit(ComicNotFound)
    }.stateIn(
        scope = viewModelScope,
        started = WhileSubscribed(),
        initialValue = ComicDetailUiState.Nothing
    )

    /**
     * A missing reading record counts as not bookmarked.
     */
    val isBookmark = readingRepository.observerReading(comicId = args.comicId).map { it?.bookmark == true }
        .stateIn(scope = viewModelScope, started = WhileSubscribed(), initialValue = false)

    /**
     * The first history entry is the current chapter. On each emission, apply also selects that
     * chapter's branch in the branch manager.
     */
    val currentChapter = readingRepository.observerHistoryDetailList(comicId = args.comicId)
        .map { it.firstOrNull()?.chapter?.apply { chapterBranchManager.selectedBranch(this.branchName()) } }
        .stateIn(scope = viewModelScope, started = WhileSubscribed(), initialValue = null)

    /**
     * Runs the same history query as currentChapter, but as a separate flow that keeps the whole
     * list.
     */
    val historyChapters = readingRepository.observerHistoryDetailList(comicId = args.comicId)
        .stateIn(scope = viewModelScope, started = WhileSubscribed(), initialValue = emptyList())

    init {
        // Negating Int.MIN_VALUE overflows back to Int.MIN_VALUE, so the comparison is against
        // -2147483648L.
        if (args.comicId != -Int.MIN_VALUE.toLong()) {
            viewModelScopeIO {
                // Counts a view once per view model construction, then logs the analytics event
                // with the decoded URL and the parsed source.
                storyRepository.increaseView(args.comicId, args.comicSource)
                val storyUrl = args.webUrl.urlDecode()
                val comicSource = ComicSource.parse(args.comicSource, false)
                AnalyticsService.analytics.logEvent("story_detail") {
                    param("source", comicSource.name)
                    param("story_url", storyUrl)
                    param("story_type", if (comicSource.isComic) "comic" else "novel")
                }
            }
        }
    }

    fun bookmark() {
        viewModelScopeIO {
            // Reads the StateFlow's current value, which stays at the initial false if nothing has
            // collected isBookmark yet.
            val newBookmark = !isBookmark.value
            readingRepository.updateBookmark(
                comicId = args.comicId, isBookmark = newBookmark, comicSource = args.comicSource
            )

            // isBookmark is derived from a repository flow, so right after updateBookmark it may
            // still hold the old value; the follow count is raised based on the requested new
            // bookmark state.
            if (newBookmark) storyRepository.increaseFollow(args.comicId, args.comicSource)
        }
    }

    fun downloadChapters() {
        viewModelScopeIO {
            // The loading dialog is hidden after the download work is enqueued; on an exception
            // before that, the view model's exception handler hides it.
            DialogStateController.showLoadingDialog()
            // Saves the selection before enqueuing work, so the worker can find it by comicId.
            downloadRepository.setDownloadChapters(comicId = args.comicId,
                comicUrl = args.webUrl.urlDecode(),
                comicSource = args.comicSource,
                numberChapter = chaptersDownloadMap.second,
                branch = chaptersDownloadMap.first)
            WorkerUtil.downloadChapters(args.comicId)
            DialogStateController.hiddenLoadingDialog()
            SnackbarManager.sendMessage(R.string.download_chapters.string())
        }
    }

    fun getComicsSameGenres(genres: List<GenreEntity>) {
        viewModelScopeIO {
            try {
                // Reset on every call, so the UI shows loading again on a refetch.
                _comicSameGenres.value = Loading

                // Picks one random genre per call, or null when the list is empty. It requests
                // with 0 and 20, then drops the current comic, so at most 20 remain.
                val data =
                    storyRepository.getComicsByCatalogFromServer(
                        catalogType = CatalogType.GENRES,
                        genre = genres.randomOrNull(),
                        0,
                        20
                    ).filter { it.id != args.comicId }

                // Shuffled on every load, so the order changes between fetches.
                _comicSameGenres.value = Success(data.shuffled())
            } catch (e: Exception) {
                // Any failure becomes Error. A null message turns into the text "null".
                _comicSameGenres.value = Error(e.message.toString(), e)
            }
        }
    }
}
