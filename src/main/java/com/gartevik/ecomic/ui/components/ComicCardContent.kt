/*
 * Renders one of three unrelated pieces of UI, chosen by classId: a history card inside a swipe
 * container, the bookmarks grid, or a pair of filter selectors for comic source and status. The
 * four constructor values are untyped, and each branch casts them to the types it needs. The
 * caller must therefore pair every classId with values of the matching types, in the matching
 * order. A wrong type surfaces as a ClassCastException only when invoke composes that branch.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.gartevik.ecomic.R
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.feature.bookmarks.BookmarksUiState
import com.gartevik.ecomic.ui.feature.search.ItemSelect
import com.gartevik.ecomic.ui.theme.GRID_BOOKMARKS_CELLS_ADAPTIVE
import com.gartevik.ecomic.ui.theme.PARENT_PADDING

/**
 * fourth is typed as Function<*>, so any lambda is accepted here, and its real arity is checked
 * only by the cast in the chosen branch.
 */
class ComicCardContent(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Function<*>,
    private val classId: Int
) {
    // classId selects which of the shared contents is rendered
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any?) {
        when(classId) {
            0 -> {
                setOf(SwipeToDismissBoxValue.EndToStart, SwipeToDismissBoxValue.StartToEnd)
                // Both dismiss directions are switched off, so swiping does not dismiss the
                // history card shown inside.
                SwipeToDismissBox(
                    state = first as SwipeToDismissBoxState,
                    backgroundContent = {},
                    enableDismissFromStartToEnd = false,
                    enableDismissFromEndToStart = false,
                    content = {
                        HistoryComicCard(
                            historyDetail = second as HistoryDetail,
                            onClick = third as (Long, String, Long, String) -> Unit,
                            onDelete = fourth as (HistoryDetail) -> Unit
                        )
                    }
                )
            }
            1 -> {
                val bookmarksUiState = second as BookmarksUiState
                // A cast to a function type checks only the arity at runtime; wrong parameter
                // types fail later, when the lambda is called.
                val onBookmarkClick = third as (Long, String) -> Unit
                val onClick = fourth as (Long, String, Any) -> Unit
                // Adaptive columns fit as many cells of at least GRID_BOOKMARKS_CELLS_ADAPTIVE as
                // the width allows, with 4dp gaps both ways. The caller's Modifier, passed in
                // first, gets the horizontal padding appended.
                LazyVerticalGrid(
                    modifier = (first as Modifier).padding(horizontal = PARENT_PADDING),
                    columns = GridCells.Adaptive(GRID_BOOKMARKS_CELLS_ADAPTIVE),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    content = remember(bookmarksUiState, onBookmarkClick, onClick) {
                        // Keyed on all three inputs, the grid content is rebuilt only when the UI
                        // state or either callback changes, not on every recomposition.
                        BookmarksGridContent(
                            bookmarksListUiState = bookmarksUiState,
                            onBookmarkClick = onBookmarkClick,
                            onClick = onClick
                        )
                    }
                )
            }
            else -> {
                // Reached for any classId other than 0 or 1, negatives included.
                val comicSource = first as ComicSource
                ItemSelect(
                    modifier = Modifier.padding(top = 5.dp, end = 12.dp),
                    value = if (comicSource == ComicSource.ALL) {
                        // While ALL is selected, the selector shows the generic label; any other
                        // source shows its own fullName.
                        stringResource(R.string.comic_source)
                    } else {
                        comicSource.fullName
                    },
                    onValueChanged = second as () -> Unit
                )

                val comicStatus = third as ComicStatus
                ItemSelect(
                    modifier = Modifier.padding(
                        top = 5.dp,
                        end = 12.dp
                    ),
                    value = if (comicStatus == ComicStatus.ALL) {
                        // Same rule as the source selector, except that status gives its name
                        // through the function fullName() rather than a property.
                        stringResource(R.string.comic_status)
                    } else {
                        comicStatus.fullName()
                    },
                    onValueChanged = fourth as () -> Unit
                )
            }
        }
    }
}
