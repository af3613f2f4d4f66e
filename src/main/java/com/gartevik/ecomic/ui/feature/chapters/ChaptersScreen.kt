/*
 * Shows a comic's chapter list with a branch picker, a text filter and an automatic scroll to the
 * chapter being read. ChaptersRoute gets its view model from Koin and collects four state flows
 * with lifecycle awareness. It passes them, with the view model's handlers, to the stateless
 * ChaptersScreen. The filter text lives in the composable and is forwarded to the view model on
 * each keystroke. The list then renders whatever chaptersFilter the Success state carries.
 * ProcessScrollToCurrentChapter looks up the current chapter in the branch list and scrolls the
 * shared LazyListState there once both states are Success.
 */
package com.gartevik.ecomic.ui.feature.chapters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.ui.base.HandleEvents
import com.gartevik.ecomic.ui.components.ChapterItem
import com.gartevik.ecomic.ui.components.OppsView
import com.gartevik.ecomic.ui.components.TextFieldBasic
import com.gartevik.ecomic.ui.components.UsTopAppBar
import com.gartevik.ecomic.ui.components.chapterbranch.BranchUiState
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchView
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterUiState
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.mainTextColor
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Links the view model to ChaptersScreen, while navigation and snackbar display stay with the
 * caller through the lambda parameters.
 */
@Composable
fun ChaptersRoute(
    modifier: Modifier = Modifier,
    onNavigateBack: () -> Unit,
    onReadingChapterClicked: (ChapterEntity, Int) -> Unit,
    onNavigationBilling: () -> Unit,
    onShowSnackbar: (String, Boolean) -> Unit
) {
    val chaptersViewModel = koinViewModel<ChaptersScreenViewModel>()
    HandleEvents(
        viewModel = chaptersViewModel,
        onShowSnackbar = onShowSnackbar
    )
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so these
    // values recompose the screen only while it is visible.
    val currentChapterUiState by chaptersViewModel.currentChapterUiState.collectAsStateWithLifecycle()
    val historyChapterUiState by chaptersViewModel.historyChaptersUiState.collectAsStateWithLifecycle()
    val branchUiState by chaptersViewModel.branchUiState.collectAsStateWithLifecycle()
    val chapterUiState by chaptersViewModel.chapterUiState.collectAsStateWithLifecycle()
    // isOffline is read as a plain property here rather than collected from a flow like the other
    // states.
    val isOffline = chaptersViewModel.isOffline
    ChaptersScreen(
        modifier = modifier,
        onNavigateBack = onNavigateBack,
        chapterUiState = chapterUiState,
        currentChapterUiState = currentChapterUiState,
        historyChaptersUiState = historyChapterUiState,
        branchUiState = branchUiState,
        offlineMode = isOffline,
        onDeleteChapter = chaptersViewModel::onDeleteChapter,
        onNavigationBilling = onNavigationBilling,
        onFilterChapters = chaptersViewModel::onFilterChapters,
        onReadingChapterClicked = onReadingChapterClicked,
        onBranchSelected = chaptersViewModel::onBranchSelected
    )
}

/**
 * Holds no view model reference, so previews or tests can drive it with any combination of the
 * four UI states.
 */
@Composable
fun ChaptersScreen(
    modifier: Modifier = Modifier,
    onNavigateBack: () -> Unit,
    chapterUiState: ChapterUiState,
    currentChapterUiState: CurrentChapterUiState,
    historyChaptersUiState: HistoryChaptersUiState,
    branchUiState: BranchUiState,
    offlineMode: Boolean,
    onDeleteChapter: (ChapterEntity) -> Unit,
    onNavigationBilling: () -> Unit,
    onFilterChapters: (String) -> Unit,
    onReadingChapterClicked: (ChapterEntity, Int) -> Unit,
    onBranchSelected: (String) -> Unit = {}
) {
    // remember keeps the text across recompositions but not when this composable leaves the
    // composition, and the view model is told only through onFilterChapters.
    var filterText by remember {
        mutableStateOf("")
    }
    val lazyColumnState = rememberLazyListState()
    // Null when the state is not Success or has no reading detail; ChapterItem then receives a
    // null currentChapterId.
    val currentChapter =
        (currentChapterUiState as? CurrentChapterUiState.Success)?.readingDetail?.chapter
    // Falls back to an empty list, so ChapterItem always gets a non-null history while loading or
    // on failure.
    val historyChapters =
        (historyChaptersUiState as? HistoryChaptersUiState.Success)?.historyDetails ?: emptyList()

    // Receives the same lazyColumnState the list uses, so the scroll moves the visible list.
    ProcessScrollToCurrentChapter(
        chapterUiState = chapterUiState,
        currentChapterUiState = currentChapterUiState,
        scrollToItem = { index ->
            lazyColumnState.scrollToItem(index)
        }
    )

    Column(
        modifier = modifier.navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        UsTopAppBar(
            title = stringResource(id = R.string.label_toolbar_chapter_list),
            titleAction = {
                ChapterBranchView(
                    modifier = Modifier.padding(horizontal = PARENT_PADDING),
                    branchUiState = branchUiState,
                    onBranchSelected = onBranchSelected
                )
            },
            onBack = onNavigateBack
        )

        Text(
            text = stringResource(id = R.string.label_filter_chapter),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 5.dp)
                .padding(horizontal = PARENT_PADDING),
            color = mainTextColor,
            style = MaterialTheme.typography.bodyMedium
        )
        TextFieldBasic(modifier = Modifier
            .padding(horizontal = PARENT_PADDING)
            .height(58.dp)
            .fillMaxWidth(), value = filterText, keyboardType = KeyboardType.Text, onValueChange = {
            filterText = it
            onFilterChapters(it)
        })
        // weight(1f) gives the list all the height left under the app bar, label and field, so it
        // scrolls inside that space.
        Box(modifier = Modifier.weight(1f)){
            LazyColumn(
                modifier = Modifier.navigationBarsPadding(),
                state = lazyColumnState, contentPadding = PaddingValues(vertical = 5.dp)
            ) {
                when (chapterUiState) {
                    is ChapterUiState.Loading -> {
                        // Six fixed placeholder rows stand in for chapters until the first load
                        // finishes.
                        this.items(6) {
                            PlaceHolderChapter()
                        }
                    }

                    is ChapterUiState.Fail -> {
                        this.item {
                            OppsView(
                                modifier = Modifier.padding(horizontal = PARENT_PADDING),
                                error = chapterUiState.error
                            )
                        }
                    }

                    is ChapterUiState.Success -> {
                        val chapterFiltered = chapterUiState.chaptersFilter
                        // Keying by chapter id keeps item state tied to the chapter as filtering
                        // removes rows; LazyColumn throws if two chapters share an id.
                        this.items(
                            count = chapterFiltered.size,
                            key = { i ->
                                chapterFiltered[i].id
                            }) {
                            val chapter = chapterFiltered[it]
                            ChapterItem(
                                modifier = Modifier.padding(horizontal = PARENT_PADDING),
                                isOffline = offlineMode,
                                chapter = chapter,
                                currentChapterId = currentChapter?.id,
                                historyChapters = historyChapters,
                                onReadingChapterClicked = onReadingChapterClicked,
                                onNavigationBilling = onNavigationBilling,
                                onDeleteChapter = onDeleteChapter
                            )
                        }
                    }
                }
            }
        }

    }

}

/**
 * Does nothing until both chapter and current-chapter states are Success and the current chapter
 * is known; scrollToItem is a suspend call and runs inside LaunchedEffect.
 */
@Composable
fun ProcessScrollToCurrentChapter(
    chapterUiState: ChapterUiState,
    currentChapterUiState: CurrentChapterUiState,
    scrollToItem: suspend (Int) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The scroll runs again only when the current chapter or the branch list changes, not on
    // every recomposition.
    if (chapterUiState is ChapterUiState.Success && currentChapterUiState is CurrentChapterUiState.Success) {
        currentChapterUiState.readingDetail?.chapter?.let { chapter ->
            LaunchedEffect(chapter.id, chapterUiState.chaptersBranch) {
                // indexOf compares with ChapterEntity equality and returns -1 when the chapter is
                // not in this branch.
                val index = chapterUiState.chaptersBranch.indexOf(chapter)
                // With a branch of 10 chapters and the current one at position 3, the list scrolls
                // to item 3; an index of -1 falls outside 0..9 and no scroll happens.
                if (index in chapterUiState.chaptersBranch.indices) {
                    scrollToItem(index)
                }
            }
        }
    }
}
