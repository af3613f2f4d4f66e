/*
 * Shows a paged grid of comics under a top bar that holds either a title or a search field.
 * ComicsRoute gets the view model from Koin, collects its title, first-init flag and paged comics,
 * and passes them with callbacks to ComicsScreen. ComicsScreen reduces the Paging load states to
 * one LazyPagingStatus. It stacks the loading, no-data, error and grid overlays in one Box, and
 * each overlay fades in only for its own state. Failures in a further page stay inside the grid as
 * a retry row, so the loaded comics stay on screen.
 */
package com.gartevik.ecomic.ui.feature.comics

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ads.AdBanner
import com.gartevik.ecomic.data.pagingsource.LazyPagingState
import com.gartevik.ecomic.data.pagingsource.LazyPagingStatus
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.ui.components.ErrorView
import com.gartevik.ecomic.ui.components.LoadingView
import com.gartevik.ecomic.ui.components.NoDataPage
import com.gartevik.ecomic.ui.theme.GRID_CELLS_ADAPTIVE
import com.gartevik.ecomic.ui.theme.ITEM_PADDING
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.TOP_APP_BAR_HEIGHT
import com.gartevik.ecomic.ui.theme.secondaryTextColor
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ComicsRoute(
    modifier: Modifier,
    onBack: () -> Unit,
    onComicClick: (id: Long, webUrl: String, comicSource: String) -> Unit
) {
    // The view model is resolved by Koin, so its paged flow and search state outlive
    // recompositions of this route.
    val viewModel = koinViewModel<ComicsScreenViewModel>()
    val title = viewModel.title.collectAsStateWithLifecycle()
    // The paged flow becomes LazyPagingItems, whose loadState and itemCount drive the status
    // derived in ComicsScreen.
    val comics = viewModel.comicList.collectAsLazyPagingItems()
    val isFirstInit = viewModel.firstInit.collectAsStateWithLifecycle()
    val isQuerySearch = viewModel.isQuerySearch
    val keyword = viewModel.keyword
    // Method references are cached per view model, so the same lambda instance reaches
    // ComicsScreen on every recomposition.
    val onRetry = remember(viewModel) { viewModel::refresh }
    val onSearch = remember(viewModel) { viewModel::search }
    // Also keyed on onComicClick so a new navigation callback replaces the cached lambda. The
    // comic is saved before the detail screen opens.
    val onItemClick = remember(viewModel, onComicClick) {
        saveComicClickHandler(viewModel, onComicClick)
    }

    // A null title is shown as an empty string, so the top bar always gets text.
    ComicsScreen(
        modifier = modifier,
        title = title.value ?: "",
        isQuerySearch = isQuerySearch,
        isFirstInit = isFirstInit.value,
        keyword = keyword,
        onRetry = onRetry,
        onSearch = onSearch,
        items = comics,
        onItemClick = onItemClick,
        onBack = onBack
    )
}

/**
 * Turns the paging state into one status and lays out the top bar and banner above a box where the
 * loading, no-data, error and grid views overlap.
 */
@Composable
fun ComicsScreen(
    modifier: Modifier,
    title: String,
    isQuerySearch: Boolean,
    keyword: String,
    isFirstInit: Boolean,
    onRetry: () -> Unit,
    onSearch: (String) -> Unit,
    items: LazyPagingItems<ComicEntity>,
    onBack: () -> Unit,
    onItemClick: (ComicEntity) -> Unit,
) {
    // Picks the first failing load in the order refresh, prepend, append. If refresh and append
    // both fail, the refresh error is the one reported.
    val error = when {
        items.loadState.refresh is LoadState.Error -> items.loadState.refresh as LoadState.Error
        items.loadState.prepend is LoadState.Error -> items.loadState.prepend as LoadState.Error
        items.loadState.append is LoadState.Error -> items.loadState.append as LoadState.Error
        else -> null
    }

    // Cases are tried in order. Example: refresh done, append loading, gives SUCCESS with
    // loadMore. An append error with 20 items loaded fails the FAILURE test, because error is the
    // append object and itemCount is not 0, so it falls through to SUCCESS and the grid shows its
    // own retry row. The same append error with 0 items gives FAILURE. With no error and no
    // loading, an empty snapshot gives NO_DATA.
    val status = when {
        items.loadState.refresh is LoadState.Loading -> LazyPagingStatus(state = LazyPagingState.LOADING, items = items)
        items.loadState.append is LoadState.Loading -> LazyPagingStatus(state = LazyPagingState.SUCCESS, loadMore = true, items = items)
        // The identity check (!==) tells whether the chosen error object is the append state
        // itself, not only an equal one.
        error != null && (error !== items.loadState.append || items.itemCount == 0) ->
            LazyPagingStatus(state = LazyPagingState.FAILURE, items = items, message = error.error.message)
        else -> if (items.itemSnapshotList.size < 1) LazyPagingStatus(state = LazyPagingState.NO_DATA, items = items)
        else LazyPagingStatus(state = LazyPagingState.SUCCESS, items = items)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopAppBarComics(
            onBack = onBack,
            title = title,
            isQuerySearch = isQuerySearch,
            keyword = keyword,
            onSearch = onSearch
        )

        AdBanner(visible = true)

        // The four children overlap in the same box. Each hides itself unless status matches, so
        // normally only one of them is visible.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            LoadingView(
                status = status,
                isQuerySearch = isQuerySearch,
                isFirstInit = isFirstInit
            )

            NoDataLayout(
                status = status
            )

            ErrorView(
                status = status,
                isQuerySearch = isQuerySearch,
                onRetry = onRetry
            )

            ComicsView(
                status = status,
                onItemClick = onItemClick,
            )
        }
    }
}

/**
 * Fades the comic grid in only while status is SUCCESS, which also covers the case where another
 * page is loading.
 */
@Composable
fun ComicsView(
    modifier: Modifier = Modifier,
    status: LazyPagingStatus<ComicEntity>,
    onItemClick: (ComicEntity) -> Unit
) {
    val visible = status.state == LazyPagingState.SUCCESS
    // ComicsScreen always builds the status with its items, so the grid reads the same
    // LazyPagingItems that produced the status.
    val items = status.items!!
    AnimatedVisibility(
        modifier = Modifier,
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        comicCard(items, onItemClick, status = status)
    }
}

/**
 * Builds the adaptive grid: comic cells first, then an optional full-width row for loading or
 * retrying the next page.
 */
@Composable
fun comicCard(
    items: LazyPagingItems<ComicEntity>,
    onItemClick: (ComicEntity) -> Unit,
    status: LazyPagingStatus<ComicEntity>,
) {
    // The grid padding is reduced by ITEM_PADDING, so the item padding adds back up to
    // PARENT_PADDING at the edges.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(GRID_CELLS_ADAPTIVE),
        modifier = Modifier
            .padding(horizontal = PARENT_PADDING - ITEM_PADDING)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Cells come from ComicGridItems before any footer, so the spinner and the retry row
        // always come after the last comic.
        ComicGridItems(items, onItemClick)
        // While a further page loads, a spinner spans the last row.
        if (status.loadMore) {
            // maxLineSpan makes the footer take the whole row whatever the current column count
            // is.
            item(span = { GridItemSpan(maxLineSpan) }) {
                LoadingView(modifier = Modifier.fillMaxWidth().padding(8.dp))
            }
        }
        // If a further page failed, a tap on the last row retries that page.
        val appendState = items.loadState.append
        if (appendState is LoadState.Error) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                ErrorView(
                    modifier = Modifier.fillMaxWidth().padding(8.dp),
                    message = appendState.error.message,
                    textColor = secondaryTextColor,
                    onClick = { items.retry() }
                )
            }
        }
    }
}

/**
 * Full-area error overlay for FAILURE. It calls the library ErrorView of the same name with a
 * modifier, message, color and click handler.
 */
@Composable
fun ErrorView(
    status: LazyPagingStatus<ComicEntity>,
    isQuerySearch: Boolean,
    onRetry: () -> Unit,
) {
    AnimatedVisibility(
        modifier = Modifier,
        visible = status.state == LazyPagingState.FAILURE,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
       // A tap on the error retries the load.
       ErrorView(
           modifier = Modifier.fillMaxSize().debounceClickable(onClick = onRetry),
           message = status.message,
           textColor = secondaryTextColor,
           onClick = onRetry
       )
    }
}

/**
 * Full-area spinner for the LOADING state, with one case left out for the search screen.
 */
@Composable
fun LoadingView(
    status: LazyPagingStatus<ComicEntity>,
    isQuerySearch: Boolean,
    isFirstInit: Boolean
) {
    // The condition reduces to LOADING and (not first init or not query search). Example: LOADING
    // with isFirstInit true and isQuerySearch true hides the spinner. LOADING with isFirstInit
    // true and isQuerySearch false shows it.
    AnimatedVisibility(
        modifier = Modifier,
        visible = status.state == LazyPagingState.LOADING && !isFirstInit ||
                status.state == LazyPagingState.LOADING && !isQuerySearch,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        LoadingView(modifier = Modifier.fillMaxSize())
    }
}

/**
 * Full-area empty page shown only for NO_DATA, using the no_data string as its title.
 */
@Composable
fun NoDataLayout(
    status: LazyPagingStatus<ComicEntity>,
) {
    AnimatedVisibility(
        modifier = Modifier,
        visible = status.state == LazyPagingState.NO_DATA,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        NoDataPage(modifier = Modifier.fillMaxSize(), title = stringResource(R.string.no_data))
    }
}

/**
 * Top bar that shows a back arrow and title in normal mode, or an editable search field without
 * the arrow in query-search mode.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBarComics(
    onBack: () -> Unit,
    title: String,
    isQuerySearch: Boolean,
    keyword: String,
    onSearch: (String) -> Unit
) {
    // The requester is remembered, so the field attached to it below and the focus request at the
    // end refer to the same instance.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // The field starts from keyword. With no key on remember, a later change of keyword does not
    // reset the typed text while this bar stays in composition.
    var comicFilter by remember { mutableStateOf(keyword) }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surfaceContainerLow,
        shadowElevation = 5.dp,
        content = {
            Row(
                modifier = Modifier
                    .height(TOP_APP_BAR_HEIGHT)
                    .fillMaxWidth()
                    .windowInsetsPadding(
                        WindowInsets.systemBars.only(WindowInsetsSides.Horizontal),
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The back arrow appears only outside query search. Its enter and exit animations
                // change the space left to the weighted content beside it.
                AnimatedVisibility(
                    visible = !isQuerySearch
                ) {
                    Icon(
                        modifier = Modifier
                            .debounceClickable(onClick = onBack)
                            .padding(horizontal = 16.dp),
                        imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                        contentDescription = "",
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                }

                // targetState true shows the title and false shows the search field. The new
                // content slides in from the right edge (offset w) while the old one slides out to
                // the left (-w), both fading.
                AnimatedContent(
                    modifier = Modifier.weight(1f),
                    targetState = !isQuerySearch,
                    transitionSpec = {
                        (slideInHorizontally { w -> w } + fadeIn()) togetherWith
                                (slideOutHorizontally { w -> -w } + fadeOut())
                    },
                    label = "SearchBarAnimation",
                    content = {
                        if (it) {
                            Text(
                                modifier = Modifier,
                                text = title,
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.titleMedium.copy(
                                    fontWeight = FontWeight.SemiBold,
                                    lineHeight = 29.sp,
                                    fontSize = 23.sp
                                )
                            )
                        } else {
                            // The text is held in local state only. The view model hears of it
                            // when the keyboard search action fires, not on each keystroke.
                            TextField(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .focusRequester(focusRequester),
                                value = comicFilter,
                                onValueChange = {
                                    comicFilter = it
                                },
                                placeholder = {
                                    Text(
                                        text = stringResource(id = R.string.search),
                                        style = MaterialTheme.typography.titleMedium,
                                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.75f)
                                    )
                                },
                                maxLines = 1,
                                singleLine = true,
                                textStyle = MaterialTheme.typography.titleMedium.copy(),
                                keyboardOptions = KeyboardOptions.Default.copy(
                                    imeAction = ImeAction.Search
                                ),
                                keyboardActions = KeyboardActions(
                                    onSearch = {
                                        onSearch(comicFilter)
                                        focusManager.clearFocus()
                                    }
                                ),
                                shape = RoundedCornerShape(8.dp),
                                colors = TextFieldDefaults.colors(
                                    focusedTextColor = MaterialTheme.colorScheme.onSurface,
                                    unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                                    focusedContainerColor = Color.Transparent,
                                    unfocusedContainerColor = Color.Transparent,
                                    disabledContainerColor = Color.Transparent,
                                    cursorColor = MaterialTheme.colorScheme.primary,
                                    selectionColors = TextSelectionColors(
                                        handleColor = MaterialTheme.colorScheme.primary,
                                        backgroundColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f)
                                    ),
                                    focusedIndicatorColor = Color.Transparent,
                                    unfocusedIndicatorColor = Color.Transparent,
                                )
                            )
                        }
                    }
                )
            }
        }
    )

    // Focus the search field when search mode opens without a keyword
    if (isQuerySearch && keyword.isEmpty()) {
        // Keyed on Unit, the effect runs once each time this branch enters composition. It does
        // not run on each recomposition, so focus is not taken back repeatedly while the user is
        // in the field.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }
    }
}
