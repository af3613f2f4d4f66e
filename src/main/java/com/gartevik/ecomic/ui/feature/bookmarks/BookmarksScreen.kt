/*
 * Shows the user's bookmarked comics and novels as a two-column grid of cards. BookmarksRoute
 * takes a view model from Koin, collects its state and passes it to the stateless BookmarksScreen.
 * User actions on the cards go back to the view model as intents. Navigation requests come back
 * from the view model as one-off events, which BookmarksRoute hands to its caller. The screen
 * either shows a not-found message or the grid, depending on the error state.
 */
package com.gartevik.ecomic.ui.feature.bookmarks

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.bottomNavigationBarPadding
import com.gartevik.ecomic.model.isComic
import com.gartevik.ecomic.ui.base.EventsEffect
import com.gartevik.ecomic.ui.components.BookmarkComicCardGrid
import com.gartevik.ecomic.ui.components.BookmarkNovelCardGrid
import com.gartevik.ecomic.ui.components.toTimeAgo
import com.gartevik.ecomic.ui.feature.reader.ErrorUiState
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.TOP_APP_BAR_HEIGHT
import com.gartevik.ecomic.ui.theme.backgroundColor
import com.gartevik.ecomic.ui.theme.blackColor
import org.koin.androidx.compose.koinViewModel

/**
 * Connects the view model to the screen: state flows down, card clicks go up as intents, and
 * navigation events are passed to the caller's callback rather than handled here.
 */
@Composable
internal fun BookmarksRoute(
    modifier: Modifier,
    onNavigateToComicDetail: (comicId: Long, comicUrl: String, comicSource: String) -> Unit,
) {
    // koinViewModel resolves the view model from the current ViewModelStoreOwner, so repeated
    // recompositions reuse the same instance instead of creating a new one.
    val viewModel: BookmarksScreenViewModel = koinViewModel()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen stops reading state when it is in the background.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    // Navigation events from the view model are forwarded to the caller as comic id, comic URL
    // and source, in that order, matching the onNavigateToComicDetail parameters.
    EventsEffect(viewModel) { event ->
        when (event) {
            is BookmarksScreenEvents.NavigateToComicDetail -> onNavigateToComicDetail(
                event.comicId,
                event.comicUrl,
                event.comicSource,
            )
        }
    }

    // Each callback wraps its arguments in the matching intent. A remove click carries only id and
    // source, while an item click also carries the URL that the later navigation event needs.
    BookmarksScreen(
        modifier = modifier,
        state = uiState,
        onRemoveBookmarkClick = { comicId, comicSource ->
            viewModel.processIntent(BookmarksScreenIntents.RemoveBookmark(comicId, comicSource))
        },
        onComicItemClick = { comicId, comicUrl, comicSource ->
            viewModel.processIntent(BookmarksScreenIntents.ComicItemClicked(comicId, comicUrl, comicSource))
        },
    )
}

/**
 * Stateless: everything it draws comes from state, and every interaction is reported through the
 * two callbacks, so it can be previewed or tested without the view model.
 */
@Composable
internal fun BookmarksScreen(
    modifier: Modifier,
    state: BookmarksUiState,
    onRemoveBookmarkClick: (comicId: Long, comicSource: String) -> Unit,
    onComicItemClick: (comicId: Long, comicUrl: String, comicSource: String) -> Unit,
) {
    Column(
        modifier = modifier
            .navigationBarsPadding()
            .bottomNavigationBarPadding()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A fixed-height title bar with the screen title on a single line, cut off with an
        // ellipsis when it is too long.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(TOP_APP_BAR_HEIGHT)
                .padding(
                    horizontal = PARENT_PADDING,
                    vertical = 0.dp,
                )
                .background(
                    color = backgroundColor,
                    shape = RectangleShape,
                ),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.bookmarks_title),
                color = blackColor,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
            )
        }

        // Shown only when the error state is NoDataFound.
        AnimatedVisibility(
            visible = state.errorUiState is ErrorUiState.NoDataFound,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Text(
                text = stringResource(R.string.reader_not_found),
                style = MaterialTheme.typography.bodyMedium,
                color = blackColor,
            )
        }

        // Uses the opposite condition to the message above, so exactly one of the two blocks is
        // visible. When the state changes, one fades out while the other fades in.
        AnimatedVisibility(
            visible = state.errorUiState !is ErrorUiState.NoDataFound,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Copies readingDetails into a list because the grid's items function takes a List.
            // The copy is rebuilt whenever this block recomposes with new state.
            val comicsItemsList = state.readingDetails.toList()
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                modifier = modifier,
            ) {
                // Items are given no explicit key, so the grid identifies each cell by its
                // position in comicsItemsList.
                items(comicsItemsList) { readingDetail ->
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Fade and placement specs for animating this cell when it appears, moves
                        // or leaves the grid. The visibility check tests the current
                        // readingDetails for the same entry that produced this cell.
                        this.AnimatedVisibility(
                            visible = state.readingDetails.contains(readingDetail),
                            modifier = Modifier.animateItem(
                                fadeInSpec = tween(durationMillis = 250),
                                placementSpec = spring(
                                    stiffness = Spring.StiffnessMediumLow,
                                    visibilityThreshold = IntOffset.VisibilityThreshold,
                                ),
                                fadeOutSpec = spring(stiffness = Spring.StiffnessMediumLow),
                            ),
                            enter = fadeIn(),
                            exit = fadeOut(),
                        ) {
                            // A reading entry bundles the comic with two optional chapters: the
                            // one currently reached and one not yet processed. Either chapter may
                            // be null, and the cards accept null text.
                            val comic = readingDetail.comic
                            val currentChapter = readingDetail.chapter
                            val unprocessedChapter = readingDetail.unprocessedChapter
                            // The comic source decides the card type. Comic sources get the comic
                            // card; any other source falls back to the novel card.
                            if (comic.comicSource.isComic()) {
                                // Tapping follow on a bookmark card calls onRemoveBookmarkClick
                                // with the id and source. For example, for a comic with no
                                // unprocessed chapter, updateChapter shows the current chapter's
                                // title and updateTime is null.
                                BookmarkComicCardGrid(
                                    modifier = Modifier.animateContentSize(),
                                    sourceId = comic.id,
                                    comicSource = comic.comicSource,
                                    webUrl = comic.webUrl,
                                    cover = comic.cover,
                                    name = comic.title,
                                    // The newest chapter not read yet, else the last one read.
                                    updateChapter = unprocessedChapter?.title ?: currentChapter?.title,
                                    updateTime = unprocessedChapter?.createTime?.toTimeAgo(),
                                    onFollowClick = onRemoveBookmarkClick,
                                    genres = comic.genres,
                                    onItemClick = onComicItemClick,
                                )
                            } else {
                                // Unlike the comic card, the novel card shows both chapters
                                // separately: the current chapter as info and the unprocessed one
                                // as updateContent, with no fallback between them and no time
                                // shown.
                                BookmarkNovelCardGrid(
                                    modifier = Modifier.animateContentSize(),
                                    id = comic.id,
                                    comicSource = comic.comicSource,
                                    webUrl = comic.webUrl,
                                    cover = comic.cover,
                                    name = comic.title,
                                    info = currentChapter?.title,
                                    updateContent = unprocessedChapter?.title,
                                    onFollowClick = onRemoveBookmarkClick,
                                    onItemClick = onComicItemClick,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
