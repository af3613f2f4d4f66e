/*
 * Shows a comic's chapter list with a search filter, a branch picker in the top bar and a delete
 * confirmation dialog. ChapterListRoute connects the view model to the UI: it collects the view
 * model's state, turns every UI callback into an intent, and handles one-off events for navigation
 * and for showing or hiding the dialog. ChaptersScreen takes only state and callbacks, stacking
 * the list, the search box and the top bar in one Box. When a current chapter is known,
 * ProcessScrollToCurrentChapter scrolls the list to it whenever that chapter or the full chapter
 * list changes.
 */
package com.gartevik.ecomic.ui.feature.chapterlist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.topAppBarPadding
import com.gartevik.ecomic.model.ReadingDetail
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.theme.getBackgroundColor
import com.gartevik.ecomic.ui.base.EventsEffect
import com.gartevik.ecomic.ui.base.handleNestedScrollConnection
import com.gartevik.ecomic.ui.components.ChapterItem
import com.gartevik.ecomic.ui.components.ECTopAppBar
import com.gartevik.ecomic.ui.components.TextFieldBasic
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchUiState
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchView
import com.gartevik.ecomic.ui.components.chapterbranch.ChaptersUiState
import com.gartevik.ecomic.ui.components.dialogs.ConfirmDialog
import com.gartevik.ecomic.ui.theme.PARENT_PADDING

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ChapterListRoute(
    modifier: Modifier,
    onNavigateBack: () -> Unit,
    onReadingChapterClick: (comicUrl: String, chapter: ChapterEntity, offlineMode: Boolean, fromRoute: String) -> Unit,
    onReadingHistoryClick: (historyDetail: HistoryDetail, offlineMode: Boolean, fromRoute: String) -> Unit,
    onSubscriptionClick: () -> Unit
) {
    // Koin supplies the view model, so this route has no constructor parameters for its
    // dependencies.
    val viewModel: ChapterListScreenViewModel = koinViewModel()
    // Dialog visibility lives here, not in the view model's state, and changes only through
    // ShowDialogConfirmDelete and HideDialogConfirmDelete events, so the view model decides when
    // the dialog opens and closes.
    var showConfirmDeleteDialog by remember { mutableStateOf(false) }

    // Event handling
    EventsEffect(viewModel) { event ->
        when (event) {
            ChapterListScreenEvents.NavigateBack -> onNavigateBack.invoke()
            ChapterListScreenEvents.NavigationToBilling -> onSubscriptionClick.invoke()
            ChapterListScreenEvents.ShowDialogConfirmDelete -> showConfirmDeleteDialog = true
            ChapterListScreenEvents.HideDialogConfirmDelete -> showConfirmDeleteDialog = false
            is ChapterListScreenEvents.NavigateToComicReader ->
                onReadingChapterClick.invoke(event.comicUrl, event.chapter, event.offlineMode, event.fromRoute)
            is ChapterListScreenEvents.NavigateToComicReaderFromHistory ->
                onReadingHistoryClick.invoke(event.historyDetail, event.offlineMode, event.fromRoute)
        }
    }

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and each
    // new state recomposes the dialog and the screen below.
    val state by viewModel.state.collectAsStateWithLifecycle()
    
    val titleDelete = state.titleChapterDelete
    // The name shown in the message comes from the state, so the view model must set
    // titleChapterDelete before it sends ShowDialogConfirmDelete.
    ConfirmDeleteDialog(
        isVisible = showConfirmDeleteDialog,
        chapterName = titleDelete,
        confirm = { viewModel.processIntent(ChapterListScreenIntents.Dialog.ConfirmDeleteClicked) },
        cancel = { viewModel.processIntent(ChapterListScreenIntents.Dialog.CancelDeleteClicked) }
    )
    
    // Each callback only forwards an intent; navigation happens later, when the matching event
    // comes back through EventsEffect.
    ChaptersScreen(
        modifier = modifier,
        onNavigateBack = { viewModel.processIntent(ChapterListScreenIntents.UI.BackClicked)},
        chapterListUiState = state,
        onDeleteChapter = { chapter -> viewModel.processIntent(ChapterListScreenIntents.UI.DeleteClicked(chapter)) },
        onSubscriptionClick = { viewModel.processIntent(ChapterListScreenIntents.UI.SubscriptionClicked) },
        onFilterChapters = { query -> viewModel.processIntent(ChapterListScreenIntents.UI.FilterChapters(query)) },
        onReadingChapterClick = { chapter, historyDetail -> viewModel.processIntent(ChapterListScreenIntents.UI.ReadingChapterClicked(chapter, historyDetail)) },
        onBranchSelected = { branch -> viewModel.processIntent(ChapterListScreenIntents.UI.BranchSelected(branch)) }
    )
}

/**
 * The Box draws its children in order, so the top bar sits over the search box, which sits over
 * the list.
 */
@Composable
fun ChaptersScreen(
    modifier: Modifier,
    onNavigateBack: () -> Unit,
    chapterListUiState: ChapterListUiState,
    onDeleteChapter: (ChapterEntity) -> Unit,
    onSubscriptionClick: () -> Unit,
    onFilterChapters: (String) -> Unit,
    onReadingChapterClick: (ChapterEntity, HistoryDetail?) -> Unit,
    onBranchSelected: (String) -> Unit,
) {
    val lazyListState: LazyListState = rememberLazyListState()
    // Holds the offset in pixels reported by the nested scroll connection, and is read only inside
    // the offset lambda below, so a change moves the box again without recomposing it.
    val scrollYPos = remember { mutableFloatStateOf(0f) }
    // The search box follows the top bar offset of the list's scroll: scrolling down moves it up
    // out of sight, scrolling back brings it down again.
    val scrollBehavior = handleNestedScrollConnection(
        onScrollOffsetChanged = { topBarOffsetY, _, _, _ ->
            scrollYPos.floatValue = topBarOffsetY
        }
    )

    val chapterBranchUiState: ChapterBranchUiState = chapterListUiState.chapterBranchUiState
    val chaptersUiState: ChaptersUiState = chapterBranchUiState.chaptersUiState

    // Keyed on lazyListState so the same lambda instance survives recompositions while the list
    // state stays the same.
    val scrollToItem: suspend (Int) -> Unit = remember(lazyListState) {
        { index -> lazyListState.scrollToItem(index) }
    }
    ProcessScrollToCurrentChapter(
        chaptersUiState = chaptersUiState,
        currentReading = chapterListUiState.currentReading,
        onPositionFound = scrollToItem
    )
    Box(
        modifier = modifier.navigationBarsPadding()
    ) {
        // The 68 dp top content padding reserves room for the search box, which is 54 dp tall plus
        // 8 dp above and below, and the nested scroll modifier feeds this list's scrolling into
        // scrollBehavior.
        LazyColumn(
            modifier = Modifier
                .topAppBarPadding()
                .nestedScroll(scrollBehavior),
            contentPadding = PaddingValues(top = 68.dp, bottom = 12.dp),
            state = lazyListState,
        ) {
            // Lazy list keys must be unique, and a null id maps to 0, so at most one chapter in
            // the filtered list may lack an id.
            items(
                items = chaptersUiState.filterChapters,
                key = { it.id ?: 0 }
            ) { chapter ->
                // Downloaded chapters read offline can be deleted from here.
                ChapterItem(
                    modifier = Modifier.padding(horizontal = PARENT_PADDING),
                    showDelete = chapterListUiState.offlineMode,
                    chapter = chapter,
                    currentChapterId = chapterListUiState.currentReading?.chapter?.id,
                    histories = chapterListUiState.historyList,
                    onItemClick = onReadingChapterClick,
                    onSubscriptionClick = onSubscriptionClick,
                    onDeleteClick = onDeleteChapter
                )
            }
        }

        Column {
            // The search box appears only when the full, unfiltered list has chapters, so a filter
            // that matches nothing still leaves the box visible to edit.
            val atLeastOneDownloadedChapter = chapterBranchUiState.chaptersUiState.allChapters.isNotEmpty()
            AnimatedVisibility(
                modifier = Modifier.topAppBarPadding(),
                visible = atLeastOneDownloadedChapter,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The background is painted so that list rows scrolling behind the box do not show
                // through it. For example, an offset of -20.4 rounds to -20, so the box moves 20
                // px up.
                ChapterSearchBox(
                    // Follows the vertical scroll of the chapter list
                    modifier = Modifier
                        .padding(horizontal = PARENT_PADDING)
                        .offset { IntOffset(0, (scrollYPos.floatValue * 1f).roundToInt()) }
                        .background(getBackgroundColor(), RectangleShape),
                    value = chapterListUiState.keyword,
                    onFilterChapters = onFilterChapters,
                )
            }
        }

        // It is drawn last with a surface background, so the search box slides under it as it
        // moves up.
        ECTopAppBar(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface, RectangleShape),
            title = stringResource(R.string.global_chapters),
            onBack = onNavigateBack,
            actions = {
                if (chapterBranchUiState.chaptersUiState.allChapters.isNotEmpty()) {
                    // The branch picker, like the search box, is hidden while the full chapter
                    // list is empty.
                    ChapterBranchView(
                        modifier = Modifier.padding(end = 8.dp),
                        chapterBranchUiState = chapterBranchUiState,
                        onBranchSelected = onBranchSelected
                    )
                }
            }
        )
    }
}

/**
 * Finds the current chapter's index in the filtered list, which is the same list the LazyColumn
 * shows, so the index matches an item position.
 */
@Composable
fun ProcessScrollToCurrentChapter(
    chaptersUiState: ChaptersUiState,
    currentReading: ReadingDetail?,
    onPositionFound: suspend (Int) -> Unit
) {
    val scope = rememberCoroutineScope()
    val currentChapter: ChapterEntity? = currentReading?.chapter
    // Without a current chapter no effect is launched, and nothing scrolls.
    if (currentChapter == null) return
    // The effect restarts only when the current chapter or the full chapter list changes, so
    // recompositions such as typing a filter do not re-scroll the list.
    LaunchedEffect(currentChapter, chaptersUiState.allChapters) {
        // The filtered list is read when the effect starts, not when it is keyed, so whatever
        // filter is active at that moment decides the index.
        val filteredChapterList  = chaptersUiState.filterChapters
        // indexOf compares with equals and returns -1 when the chapter is not in the filtered
        // list, for example when a search hides it, and then the list does not scroll.
        val pos = filteredChapterList.indexOf(currentChapter)
        if (pos >= 0 && pos < filteredChapterList.size)
            onPositionFound(pos)
    }
}

/**
 * Draws nothing while hidden, so the ConfirmDialog leaves composition entirely instead of staying
 * in it invisible.
 */
@Composable
private fun ConfirmDeleteDialog(
    isVisible: Boolean,
    chapterName: String,
    confirm: () -> Unit,
    cancel: () -> Unit
) {
    if (isVisible.not())
        return

    // Dismissing the dialog, such as by a tap outside it, sends the same cancel intent as the
    // cancel button, so the view model sees a single way out.
    ConfirmDialog(
        title = stringResource(R.string.global_delete),
        message = stringResource(R.string.message_delete_complete_warning, chapterName),
        onDismiss = cancel,
        onCancel = cancel,
        onConfirm = confirm
    )
}

/**
 * The text value is passed in from state, so each keystroke goes through onFilterChapters to the
 * view model and appears only once the new keyword comes back in the state.
 */
@Composable
fun ChapterSearchBox(
    modifier: Modifier,
    value: String,
    onFilterChapters: (String) -> Unit
){
    Column(
        modifier = modifier
    ) {
        // RoundedCornerShape(50) is a percentage, so each corner radius is half the 54 dp height
        // and the field gets fully rounded ends.
        TextFieldBasic(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 8.dp)
                .height(54.dp)
                .fillMaxWidth(1f),
            value = value,
            label = stringResource(R.string.global_search),
            onTextChange = onFilterChapters,
            keyboardType = KeyboardType.Text,
            shape = RoundedCornerShape(50),
        )
    }
}
