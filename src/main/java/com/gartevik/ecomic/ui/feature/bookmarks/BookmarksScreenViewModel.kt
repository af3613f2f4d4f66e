/*
 * Drives the bookmarks screen in MVI style. A collector started in init keeps the UI state in step
 * with the stored bookmarks, and processIntent turns user actions into repository writes or
 * navigation events. Each emitted bookmark list is enriched with the newest local chapter per
 * comic, sorted, and replaces the whole state. Removing a bookmark changes no state directly, so
 * the displayed list changes only through the bookmark flow.
 */
package com.gartevik.ecomic.ui.feature.bookmarks

import androidx.lifecycle.SavedStateHandle
import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.model.ReadingDetail
import com.gartevik.ecomic.ui.base.BaseMVIViewModel
import com.gartevik.ecomic.ui.base.EmptyArgs
import com.gartevik.ecomic.ui.feature.reader.ErrorUiState
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class BookmarksScreenViewModel(
    val readingRepository: ReadingRepository,
    val chapterRepository: ChapterRepository,
    dispatchers: EDispatchers,
    savedStateHandle: SavedStateHandle
) : BaseMVIViewModel<BookmarksScreenEvents, BookmarksScreenIntents, BookmarksUiState, EmptyArgs>(
    dispatchers,
    savedStateHandle,
    BookmarksUiState(),
    { EmptyArgs }
) {
    fun processIntent(intents: BookmarksScreenIntents) {
        when (intents) {
            is BookmarksScreenIntents.RemoveBookmark -> launchWithIO {
                // Passing false clears the bookmark flag for this comic and source, and
                // launchWithIO keeps the write off the caller's coroutine.
                readingRepository.updateBookmark(
                    intents.comicId,
                    false,
                    intents.comicSource
                )
            }

            is BookmarksScreenIntents.ComicItemClicked -> {
                // Navigation goes out as an event rather than as state, with all three fields
                // copied through unchanged.
                sendEventOnMain(
                    BookmarksScreenEvents.NavigateToComicDetail(
                        comicId = intents.comicId,
                        comicUrl = intents.comicUrl,
                        comicSource = intents.comicSource
                    )
                )
            }
        }
    }

    init {
        launchDefault {
            // Each emission rebuilds the state from scratch. An empty list sets NoDataFound but
            // keeps the previous readingDetails.
            readingRepository.observerBookmarks().collect { list ->
                mutableStateFlow.update { bookmarksUiState ->
                    if (list.isEmpty()) return@update BookmarksUiState(
                        errorUiState = ErrorUiState.NoDataFound,
                        readingDetails = bookmarksUiState.readingDetails
                    )

                    // Runs one local chapter lookup per bookmark on the IO dispatcher, then sorts
                    // by chapter createTime, newest first. For example, times 300, null and 100
                    // sort as 300, 100, null, because null compares lowest.
                    val readingDetails = withContext(dispatchers.io){
                        list.map { bookmarks ->
                            val chapter =
                                chapterRepository.getNewChapterFromLocal(bookmarks.comic.id)
                            // unprocessedChapter holds the newest local chapter and may be null.
                            ReadingDetail(
                                reading = bookmarks.reading,
                                comic = bookmarks.comic,
                                chapter = bookmarks.chapter,
                                unprocessedChapter = chapter
                            )
                        } .sortedByDescending { it.unprocessedChapter?.createTime }
                    }
                    // A non-empty result clears any earlier NoDataFound by setting
                    // ErrorUiState.Nothing.
                    BookmarksUiState(
                        errorUiState = ErrorUiState.Nothing,
                        readingDetails = readingDetails
                    )
                }
            }
        }
    }
}
