/*
 * Shows the reading history as a list whose entries can be deleted only after a confirmation
 * dialog. HistoryRoute gets the view model from Koin, collects its UI state and passes that state
 * and its callbacks into the stateless HistoryScreen. HistoryScreen draws nothing while loading,
 * an empty-page message when there is no data, or a lazy list of entries. Swiping an entry away
 * does not delete it: the entry is stored in the shared dialog state. The remove callback runs
 * only when the user confirms, and the dialog is then hidden.
 */
package com.gartevik.ecomic.ui.feature.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.R
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.components.ECTopAppBar
import com.gartevik.ecomic.ui.components.NoDataPage
import com.gartevik.ecomic.ui.components.ReadingContinueComicWipeDeleteItem
import com.gartevik.ecomic.ui.components.dialogs.ConfirmDialog
import com.gartevik.ecomic.ui.components.dialogs.DialogState
import com.gartevik.ecomic.ui.components.dialogs.rememberDialogState
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun HistoryRoute(
    modifier: Modifier,
    onBack: () -> Unit,
    onHistoryClick: (historyDetail: HistoryDetail) -> Unit,
    onComicDetailClick: (
        comicId: Long,
        webUrl: String,
        comicSource: String,
        branch: String
    ) -> Unit,
) {
    // Koin resolves the view model for the current owner, so recomposition reuses the same
    // instance and its state.
    val viewModel: HistoryScreenViewModel = koinViewModel()
    // Each new value emitted by the state flow recomposes this route with the latest list or
    // placeholder state.
    val historyUiState by viewModel.historyUiState.collectAsState()
    // The navigation-bar inset is added here, so HistoryScreen itself never pads for it.
    HistoryScreen(
        modifier = modifier.navigationBarsPadding(),
        onBack = onBack,
        historyUiState = historyUiState,
        onHistoryClick = onHistoryClick,
        onRemoveHistory = viewModel::removeHistory,
        onComicDetailClick = onComicDetailClick,
    )
}

@Composable
fun HistoryScreen(
    modifier: Modifier,
    onBack: () -> Unit,
    historyUiState: HistoryUiState,
    onHistoryClick: (historyDetail: HistoryDetail) -> Unit,
    onRemoveHistory: (historyDetail: HistoryDetail) -> Unit,
    onComicDetailClick: (
        comicId: Long,
        webUrl: String,
        comicSource: String,
        branch: String
    ) -> Unit,
) {
    val deleteHistoryDialogState = rememberDialogState()
    // Keyed on both inputs so the lambda is rebuilt only when one changes. The entry is removed
    // first, then the dialog is hidden so it stops asking about an entry already handed off for
    // deletion.
    val onConfirmRemoveHistory = remember(onRemoveHistory, deleteHistoryDialogState) {
        { historyDetail: HistoryDetail ->
            onRemoveHistory(historyDetail)
            deleteHistoryDialogState.hide()
        }
    }
    // The dialog is composed on every pass but draws only while its state is shown.
    ConfirmDeleteHistoryDialog(
        deleteHistoryDialogState,
        onConfirmRemoveHistory,
        remember(deleteHistoryDialogState) { deleteHistoryDialogState::hide },
    )

    // Created before the branch on UI state, so the same list state is kept while the screen moves
    // between states and back.
    val listState = rememberLazyListState()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ECTopAppBar(
            title = stringResource(R.string.history),
            onBack = onBack
        )
        when (historyUiState) {
            // Nothing is drawn under the top bar until the first list arrives.
            is HistoryUiState.Loading -> {}

            is HistoryUiState.NoData -> {
                // weight(1F) gives this box all the height left under the top bar, and the message
                // is centred within that space.
                Box(modifier = Modifier.weight(1F), contentAlignment = Alignment.TopStart) {
                    NoDataPage(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth(1F)
                            .padding(horizontal = PARENT_PADDING),
                        title = stringResource(R.string.no_history),
                        subtitle = stringResource(R.string.browse_more)
                    )
                }
            }

            is HistoryUiState.Success -> {
                val histories = historyUiState.historyDetailList
                LazyColumn(
                    modifier = Modifier.weight(1F),
                    contentPadding = PaddingValues(top = 5.dp, bottom = 20.dp),
                    state = listState
                ) {
                    // For example, a row with a null comic id opens details with -1, because the
                    // outgoing callback takes a non-null Long.
                    items(histories) { historyDetail ->
                        ReadingContinueComicWipeDeleteItem(
                            modifier = Modifier,
                            historyDetail = historyDetail,
                            onItemClick = onHistoryClick,
                            onComicDetailClick = { id, url, source, branch -> onComicDetailClick(id ?: -1, url, source, branch) },
                            onRemove = { deleteHistoryDialogState.show(data = it) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ConfirmDeleteHistoryDialog(
    state: DialogState,
    onSelect: (historyDetail: HistoryDetail) -> Unit,
    onDismiss: () -> Unit,
) {
    // If the dialog is shown but holds no HistoryDetail, nothing is drawn and it stays open until
    // hidden elsewhere.
    if (state.isShown()) {
        // Nothing to confirm unless the dialog was opened with a history entry
        val historyDetail = state.data as? HistoryDetail ?: return
        // A missing comic or title falls back to an empty string, so the message still formats.
        // Both dismissing and cancelling only hide the dialog.
        ConfirmDialog(
            message = stringResource(
                R.string.confirm_delete_the_following_comic_from_history,
                historyDetail.comic?.title ?: ""
            ),
            title = stringResource(R.string.delete_of_comic_from_history),
            onDismiss = onDismiss,
            onCancel = onDismiss,
            onConfirm = remember(onSelect, historyDetail) {
                {
                    // Remembered per entry, so confirming always removes the entry that opened the
                    // dialog.
                    onSelect(historyDetail)
                }
            })
    }
}
