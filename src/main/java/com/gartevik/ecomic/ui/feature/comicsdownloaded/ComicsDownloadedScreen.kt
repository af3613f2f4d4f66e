/*
 * Shows the user's downloaded comics, each with controls to start, pause, cancel or delete its
 * download. ComicsDownloadedRoute gets the view model from Koin, collects its comicsDownloaded
 * state and hands plain callbacks to the stateless ComicsDownloadedScreen, which draws one branch
 * per UI state. Start, pause and cancel go straight to the view model with the comic id and that
 * item's session ids. Deleting takes two steps: the item's delete action stores the comic in a
 * shared dialog state, and ConfirmDeleteDialog reads it back and calls onDeleteComic only when the
 * user confirms.
 */
package com.gartevik.ecomic.ui.feature.comicsdownloaded

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.ui.components.ECTopAppBar
import com.gartevik.ecomic.ui.components.ComicItemDownloaded
import com.gartevik.ecomic.ui.components.NoDataPage
import com.gartevik.ecomic.ui.components.OppsView
import com.gartevik.ecomic.ui.components.dialogs.ConfirmDialog
import com.gartevik.ecomic.ui.components.dialogs.DialogState
import com.gartevik.ecomic.ui.components.dialogs.rememberDialogState
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun ComicsDownloadedRoute(
    modifier: Modifier,
    onBack: () -> Unit,
    onNavigateComicDetailClick: (Long, String, String) -> Unit,
    onItemClick: (Long, String, String) -> Unit,
) {
    val viewModel = koinViewModel<ComicsDownloadedScreenViewModel>()
    // Collection pauses while the lifecycle is below STARTED, so the list only updates while the
    // screen is visible.
    val state by viewModel.comicsDownloaded.collectAsStateWithLifecycle()
    // Remembered here so it outlives recomposition; it carries the chosen ComicEntity from the
    // list's delete action to the dialog below.
    val showConfirmDeleteDialogState = rememberDialogState()

    ComicsDownloadedScreen(
        modifier = modifier,
        onBack = onBack,
        onDelete = { comicDownload ->
            showConfirmDeleteDialogState.show(data = comicDownload.comic)
        },
        onCancelDownload = { comicId, sessions ->
            viewModel.cancelDownload(comicId, sessions)
        },
        onPauseDownload = { comicId, sessions ->
            viewModel.pauseDownload(comicId, sessions)
        },
        onStartDownload = { comicId, sessions ->
            viewModel.startDownload(comicId, sessions)
        },
        onNavigateComicDetailClick = onNavigateComicDetailClick,
        onItemClick = onItemClick,

        state = state
    )

    // Draws nothing until a delete request shows the dialog state. Confirming deletes first and
    // then hides the dialog.
    ConfirmDeleteDialog(
        showConfirmDeleteDialogState,
        onDelete = {
            viewModel.onDeleteComic(it)
            showConfirmDeleteDialogState.hide()
        },
        onDismiss = { showConfirmDeleteDialogState.hide() }
    )
}

/**
 * Holds no view model state. Every action leaves through a callback, so the route decides what
 * each one does.
 */
@Composable
private fun ComicsDownloadedScreen(
    modifier: Modifier,
    onBack: () -> Unit,
    onDelete: (ComicDownload) -> Unit,
    onCancelDownload: (Long, List<Long>) -> Unit,
    onPauseDownload: (Long, List<Long>) -> Unit,
    onStartDownload: (Long, List<Long>) -> Unit,
    onItemClick: (Long, String, String) -> Unit,
    onNavigateComicDetailClick: (Long, String, String) -> Unit,
    state: ComicDownloadUiState,
) {
    // Remembered outside the when block, so the scroll position survives a round trip from Shown
    // through another state and back.
    val scrollState = rememberLazyListState()

    Column(
        modifier = modifier.navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ECTopAppBar(
            title = stringResource(R.string.tab_download),
            onBack = onBack,
        )

        // The Loading branch adds nothing below the top bar.
        when (state) {

            is ComicDownloadUiState.Loading -> {
            }

            is ComicDownloadUiState.Shown -> {
                // weight(1f) gives the list the height that is left under the top bar inside the
                // Column.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    state = scrollState,
                    contentPadding = PaddingValues(
                        top = 5.dp,
                        bottom = 20.dp
                    ),
                ) {
                    items(items = state.comics) {
                        val item = it.comic
                        // Arguments are positional and must match the order of
                        // ComicItemDownloaded's parameters. Each lambda captures this row's entry,
                        // so the id the item reports is paired with that entry's own session list.
                        // The cancel lambda ignores its second argument and sends it.sessions
                        // instead. The sessions are turned into strings only for display, while
                        // the callbacks keep the Long list.
                        ComicItemDownloaded(
                            Modifier,
                            it.size,
                            it.sessions.map(Long::toString),
                            item.comicSource,
                            item.id,
                            item.webUrl,
                            item.cover,
                            item.title,
                            it.completed,
                            it.total,
                            it.progress,
                            // Pause and cancel while chapters are still queued; start and delete
                            // once paused or done.
                            it.status != DownloadStatus.PAUSE && it.status != DownloadStatus.SUCCESS,
                            true,
                            onItemClick,
                            onNavigateComicDetailClick,
                            { comicId ->
                                onStartDownload(comicId, it.sessions)
                            },
                            {
                                // Passes the whole ComicDownload. The route keeps only its comic
                                // for the confirmation dialog.
                                onDelete(it)
                            },
                            { comicId ->
                                onPauseDownload(comicId, it.sessions)
                            },
                            { comicId, _ -> onCancelDownload(comicId, it.sessions) }
                        )
                    }
                }
            }

            is ComicDownloadUiState.Error -> {
                // The box takes the remaining height, and OppsView is centred through its own
                // align, which overrides the box's TopStart alignment.
                Box(
                    Modifier
                        .fillMaxSize()
                        .weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    OppsView(
                        Modifier.align(Alignment.Center),
                        message = state.message
                    )
                }
            }

            is ComicDownloadUiState.NoData -> {
                // Shown when there are no comics to list. The placeholder is centred and padded
                // horizontally by PARENT_PADDING.
                Box(Modifier
                    .fillMaxSize()
                    .weight(1f),
                    contentAlignment = Alignment.TopStart) {
                    NoDataPage(
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = PARENT_PADDING)
                            .align(Alignment.Center),
                        title = stringResource(R.string.no_data_favorites),
                        subtitle = stringResource(R.string.find_favorites_guide)
                    )
                }
            }
        }


    }
}


/**
 * The dialog's cancel and dismiss actions both hide it. Only confirm passes the stored comic on to
 * onDelete.
 */
@Composable
private fun ConfirmDeleteDialog(
    state: DialogState,
    onDelete: (ComicEntity) -> Unit,
    onDismiss: () -> Unit
) {
    if (state.isShown()) {
        // If the stored data is null or is not a ComicEntity, the function returns and no dialog
        // is drawn, even though the state still reports that it is shown.
        val item = state.data as? ComicEntity ?: return

        ConfirmDialog(
            title = stringResource(R.string.delete_download),
            message = stringResource(R.string.delete_download_content, item.title),
            onDismiss = onDismiss,
            onCancel = onDismiss,
            onConfirm = { onDelete(item) }
        )
    }
}
