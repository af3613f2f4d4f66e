/*
 * Builds a Compose screen for picking chapters to download. DownloadChaptersRoute gets its view
 * model from Koin and collects the branch UI state, the selected chapters and the ad flag with
 * lifecycle awareness. It then passes plain values and callbacks to the stateless
 * DownloadChaptersScreen. The screen shows a top bar with the selection count, a search box, a
 * Save button and a branch picker. Below that, a lazy list shows loading placeholders, the
 * filtered chapters with their selection marks, and an error footer. Selection and filtering live
 * in the view model, and the screen only reports changes to it.
 */
package com.gartevik.ecomic.ui.feature.downloadchapters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.ui.app.SnackbarManager
import com.gartevik.ecomic.ui.components.ChapterItemSelected
import com.gartevik.ecomic.ui.components.DialogConfirmDownloadRewardedAds
import com.gartevik.ecomic.ui.components.LoadingChapterItem
import com.gartevik.ecomic.ui.components.NoDataPage
import com.gartevik.ecomic.ui.components.OppsView
import com.gartevik.ecomic.ui.components.TextFieldBasic
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchUiState
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchView
import com.gartevik.ecomic.ui.components.dialogs.rememberDialogState
import com.gartevik.ecomic.ui.feature.reader.ErrorUiState
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import org.koin.compose.viewmodel.koinViewModel

/**
 * Connects the view model, the ad flag and the rewarded-ad dialog to the stateless screen, so the
 * screen itself holds no download logic.
 */
@Composable
fun DownloadChaptersRoute(
    modifier: Modifier,
    onBack: () -> Unit,
) {
    val downloadChaptersScreenViewModel =
        koinViewModel<DownloadChaptersScreenViewModel>()
    val chapterBranchState =
        downloadChaptersScreenViewModel.chapterBranchUiState.collectAsStateWithLifecycle()
    val selectedChapters =
        downloadChaptersScreenViewModel.selectedChaptersState.collectAsStateWithLifecycle()
    val isAdsActive = AdManager.isAdsActive.collectAsStateWithLifecycle()
    // The Save callback shows this dialog state, and the dialog declared below reads it, so both
    // share one instance across recompositions.
    val showConfirmDownloadChaptersDialog = rememberDialogState()
    // This is composed on every pass but only appears after show() is called. A granted reward
    // starts the download, and hitting the limit sends the message to SnackbarManager instead.
    DialogConfirmDownloadRewardedAds(
        dialogState = showConfirmDownloadChaptersDialog,
        content = stringResource(R.string.download_chapter_message),
        onRewarded = { downloadChaptersScreenViewModel.downloadChapters() },
        onLimit = SnackbarManager::sendMessage
    )
    DownloadChaptersScreen(
        modifier = modifier,
        onNavigateBack = onBack,
        state = chapterBranchState.value,
        list = selectedChapters.value,
        onSelectedChange = downloadChaptersScreenViewModel::singleSelected,
        onDownloadClick = {
            if (isAdsActive.value) {
                // With ads active, the download only starts through the dialog's onRewarded
                // callback, not directly from this click.
                showConfirmDownloadChaptersDialog.show()
            } else {
                // Without ads, the download of the currently selected chapters starts immediately.
                downloadChaptersScreenViewModel.downloadChapters()
            }
        },
        onFilterChapters = downloadChaptersScreenViewModel::onFilterChapters,
        onBranchSelected = downloadChaptersScreenViewModel::onBranchSelected,
    )
}

/**
 * Stateless and driven entirely by its parameters; the count shown in the top bar is list.size,
 * the number of selected chapters.
 */
@Composable
fun DownloadChaptersScreen(
    modifier: Modifier,
    onNavigateBack: () -> Unit,
    state: ChapterBranchUiState,
    list: List<ChapterEntity>,
    onSelectedChange: (ChapterEntity, Boolean) -> Unit,
    onDownloadClick: () -> Unit,
    onFilterChapters: (String) -> Unit,
    onBranchSelected: (String) -> Unit,
) {
    // Remembered so the scroll position survives recompositions caused by filtering or selection
    // changes.
    val listState = rememberLazyListState()
    Column(
        modifier = modifier
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DownloadChaptersTopAppbar(
            onNavigateBack = onNavigateBack,
            selectedCount = list.size,
            onFilterChapters = onFilterChapters,
            onDownloadClick = onDownloadClick,
            state = state,
            onBranchSelected = onBranchSelected
        )
        // weight(1f) gives the list all the height left below the top bar.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(
                modifier = Modifier
                    .navigationBarsPadding(),
                state = listState,
                contentPadding = PaddingValues(vertical = 5.dp)
            ) {
                if (state.isLoading) {
                    // Six placeholder rows are shown while loading. They are not exclusive, so any
                    // chapters already present render after them.
                    items(6) {
                        LoadingChapterItem(modifier = Modifier)
                    }
                }

                val chaptersUiState = state.chaptersUiState
                // The check uses allChapters, but the rows come from filterChapters. When
                // allChapters is empty, no rows render even if filterChapters has entries. Row
                // keys are chapter ids, so duplicate ids in filterChapters would make LazyColumn
                // throw.
                if (chaptersUiState.allChapters.isNotEmpty()) {
                    items(
                        count = chaptersUiState.filterChapters.size,
                        key = { index ->
                            val item = chaptersUiState.filterChapters[index]
                            item.id
                        },
                        contentType = {
                            null
                        }
                    ) { index: Int ->
                        val chapter = chaptersUiState.filterChapters[index]
                        // Each row keeps its own flag, which starts false. A selected chapter
                        // therefore shows unselected for a moment until the effect below has run.
                        var isSelected by remember {
                            mutableStateOf(false)
                        }
                        // The effect restarts whenever the selected list changes and does a linear
                        // id lookup off the main thread. For example, if the list holds chapters
                        // with ids 4 and 7, the row for 7 becomes selected and the row for 5 stays
                        // unselected.
                        LaunchedEffect(list) {
                            withIOContext {
                                isSelected = list.firstOrNull { it.id == chapter.id } != null
                            }
                        }
                        // A toggle only reports the chapter and its new value upward. The mark
                        // visibly changes after the view model emits a new list and the effect
                        // above recomputes it.
                        ChapterItemSelected(
                            modifier = Modifier
                                .padding(horizontal = PARENT_PADDING),
                            chapter = chapter,
                            selected = isSelected,
                            onSelectedChange = {
                                onSelectedChange.invoke(chapter, it)
                            }
                        )
                    }
                }

                // The footer is added only for a real error state, so ChapterBranchViewItemFooter
                // never gets the Nothing case from here.
                if (chaptersUiState.errorUiState !is ErrorUiState.Nothing) {
                    item {
                        ChapterBranchViewItemFooter(
                            modifier = Modifier,
                            state = state
                        )
                    }
                }
            }
        }
    }
}

/**
 * Holds the search text locally and passes filtering, download and branch choice up as callbacks.
 */
@Composable
fun DownloadChaptersTopAppbar(
    onNavigateBack: () -> Unit,
    selectedCount: Int,
    onFilterChapters: (String) -> Unit,
    onDownloadClick: () -> Unit,
    state: ChapterBranchUiState,
    onBranchSelected: (String) -> Unit,
){
    // The text lives only in this composable's remembered state, so it is not restored from the
    // view model if the bar leaves composition.
    val searchText: MutableState<String> = remember {
        mutableStateOf("")
    }
    Surface(
        modifier = Modifier.fillMaxWidth(1f),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 5.dp
    ) {
        Column {
            // The 36 dp top padding keeps the row clear of the area above the bar.
            Row(
                modifier = Modifier.padding(top = 36.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = "Back",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .debounceClickable { onNavigateBack() }
                )
                Text(
                    text = "Chapter ($selectedCount)",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(horizontal = 6.dp),
                    style = MaterialTheme.typography.titleMedium
                )
                // Every change updates the local text and calls onFilterChapters, so filtering
                // runs on each keystroke with no debounce.
                TextFieldBasic(
                    modifier = Modifier.weight(1f),
                    keyboardType = KeyboardType.Text,
                    onTextChange = {
                        searchText.value = it
                        onFilterChapters(it)
                    },
                    value = searchText.value,
                    label = "Search"
                )
                // With equal weights, the spacer and the text field split the width left over
                // after the fixed-size items.
                Spacer(
                    modifier = Modifier.weight(1f)
                )
                TextButton(
                    onClick = onDownloadClick
                ) {
                    Text(
                        text = "Save",
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
            // Shown under the title row; choosing a branch goes straight to onBranchSelected.
            ChapterBranchView(
                chapterBranchUiState = state,
                onBranchSelected = onBranchSelected
            )
        }
    }
}

/**
 * The list's footer for the chapters' error state: the no-chapters page, or the error message.
 */
@Composable
private fun ChapterBranchViewItemFooter(
    modifier: Modifier,
    state: ChapterBranchUiState,
) {
    // The when covers all three error kinds. Nothing renders no content, and the other two fill
    // the width.
    when (val error = state.chaptersUiState.errorUiState) {
        is ErrorUiState.NoDataFound ->
            NoDataPage(modifier.fillMaxWidth(), stringResource(R.string.no_chapters_found))
        is ErrorUiState.ErrorWithMessage -> OppsView(modifier.fillMaxWidth(), message = error.message)
        is ErrorUiState.Nothing -> {}
    }
}
