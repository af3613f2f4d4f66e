/*
 * Shows the report form: the comic and chapter being reported, a radio list of report categories,
 * a free-text note and a send action in the top bar. ReportRoute gets its view model from Koin and
 * collects three of its flows with lifecycle awareness. It reads the selection, note and message
 * holders directly and passes everything to the stateless ReportScreen, with lambdas that write
 * back into those holders. ReportScreen only renders the form and forwards input; the view model's
 * sendReport does the sending.
 */
package com.gartevik.ecomic.ui.feature.report

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.model.remote.ReportCatalog
import com.gartevik.ecomic.ui.base.HandleEvents
import com.gartevik.ecomic.ui.components.ECAsyncImage
import com.gartevik.ecomic.ui.components.ECRadioButton
import com.gartevik.ecomic.ui.components.ECTopAppBar
import com.gartevik.ecomic.ui.components.NoDataPage
import com.gartevik.ecomic.ui.components.OppsView
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import java.util.Locale
import org.koin.compose.viewmodel.koinViewModel

/** The longest note a report may carry. */
const val MAX_NOTE_LENGTH = 200

/**
 * HandleEvents is given the same view model that feeds the screen. The catalog, comic and chapter
 * flows are collected only while the lifecycle is at least started. The selection, note and
 * message holders are read by .value and written back by the callbacks.
 */
@Composable
fun ReportRoute(
    modifier: Modifier,
    onBack: () -> Unit,
) {
    val viewModel: ReportScreenViewModel = koinViewModel()
    HandleEvents(viewModel = viewModel)
    val reportCatalog by viewModel.reportCatalog.collectAsStateWithLifecycle()
    val comicUiState by viewModel.comicUiState.collectAsStateWithLifecycle()
    val chapterUiState by viewModel.chapterUiState.collectAsStateWithLifecycle()
    ReportScreen(
        modifier = modifier,
        onBack = onBack,
        reportCatalog = reportCatalog,
        comicUiState = comicUiState,
        chapterUiState = chapterUiState,
        catalogSelected = viewModel.reportCatalogSelected.value,
        onCatalogSelected = { viewModel.reportCatalogSelected.value = it },
        note = viewModel.reportNote.value,
        onNoteChange = { viewModel.reportNote.value = it },
        message = viewModel.message.value,
        onSend = viewModel::sendReport,
    )
}

/**
 * Every value comes in as a parameter and every edit goes out through a callback, so this body can
 * be driven without a view model.
 */
@Composable
fun ReportScreen(
    modifier: Modifier,
    onBack: () -> Unit,
    reportCatalog: ReportCatalogUiState,
    comicUiState: ComicUiState,
    chapterUiState: ChapterUiState,
    catalogSelected: ReportCatalog?,
    onCatalogSelected: (ReportCatalog) -> Unit,
    note: String,
    onNoteChange: (String) -> Unit,
    message: String,
    onSend: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Send is enabled only once catalogSelected is non-null, so a category must be picked
        // while the note may stay empty; the note's length plays no part in enabling it.
        ECTopAppBar(title = stringResource(R.string.report), onBack = onBack) {
            // The send action is debounced, and passes through an interstitial when ads may show.
            Text(
                text = stringResource(R.string.send),
                modifier = Modifier
                    .clip(MaterialTheme.shapes.small)
                    .debounceClickable(enabled = catalogSelected != null, debounceInterval = 1000L, onClick = onSend)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleMedium
            )
        }
        // weight(1f) gives this column the height the top bar leaves, and verticalScroll lets a
        // long category list and note scroll under the fixed bar.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = PARENT_PADDING)
        ) {
            // Both rows are always called, but each draws nothing unless its state is Success, so
            // while loading or after a failure the form starts at the category heading.
            ComicItem(Modifier.padding(vertical = 5.dp), comicUiState)
            ChapterItem(Modifier.padding(vertical = 5.dp), chapterUiState)
            Text(
                text = stringResource(R.string.report_category),
                modifier = Modifier.padding(top = 10.dp, bottom = 5.dp),
                style = MaterialTheme.typography.titleMedium
            )
            // Loading leaves the space under the heading empty. In Success each catalog gets one
            // radio button, checked when it equals catalogSelected, and a tap passes that catalog
            // up through onCatalogSelected.
            when (reportCatalog) {
                is ReportCatalogUiState.Loading -> {}
                is ReportCatalogUiState.NoData ->
                    NoDataPage(Modifier.fillMaxWidth(), stringResource(R.string.no_data))
                is ReportCatalogUiState.Error ->
                    OppsView(Modifier.fillMaxWidth(), message = reportCatalog.message)
                is ReportCatalogUiState.Success -> reportCatalog.catalogs.forEach { catalog ->
                    ECRadioButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = catalog.label(),
                        selected = catalog == catalogSelected,
                        onClick = { onCatalogSelected(catalog) }
                    )
                }
            }
            // The counter turns to the error colour past the limit; the note is kept as typed.
            OutlinedTextField(
                value = note,
                onValueChange = onNoteChange,
                modifier = Modifier
                    .padding(top = 10.dp)
                    .fillMaxWidth(),
                label = { Text(text = stringResource(R.string.report_note)) },
                isError = note.length > MAX_NOTE_LENGTH,
                supportingText = { Text(text = "${note.length}/$MAX_NOTE_LENGTH") },
                minLines = 4
            )
            // The message shows only when it is non-empty, so an empty string means there is no
            // message.
            if (message.isNotEmpty()) {
                Text(
                    text = message,
                    modifier = Modifier.padding(vertical = 10.dp),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/** The catalog's text in Vietnamese for a Vietnamese locale, else in English. */
private fun ReportCatalog.label(): String =
    if (Locale.getDefault().language == "vi") contentVN else contentEN

/**
 * Shows a cover thumbnail beside the title, limited to two lines; ECAsyncImage gets the cover
 * through a lambda rather than the value itself.
 */
@Composable
fun ComicItem(modifier: Modifier = Modifier, comicUiState: ComicUiState) {
    // Returning early emits no layout at all, and the smart cast from this check is what makes
    // comicUiState.comic readable.
    if (comicUiState !is ComicUiState.Success) return
    val comic = comicUiState.comic
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        ECAsyncImage(
            Modifier
                .size(45.dp, 60.dp)
                .clip(MaterialTheme.shapes.small),
            { comic.cover }
        )
        Text(
            text = comic.title,
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.titleMedium,
            maxLines = 2
        )
    }
}

/**
 * Shows one line naming the chapter through the chapter_name_info format string, with the
 * chapter's title as its argument.
 */
@Composable
fun ChapterItem(modifier: Modifier = Modifier, chapterUiState: ChapterUiState) {
    // Any state but Success renders nothing, and the smart cast makes chapterUiState.chapter
    // readable.
    if (chapterUiState !is ChapterUiState.Success) return
    Text(
        text = stringResource(R.string.chapter_name_info, chapterUiState.chapter.title),
        modifier = modifier,
        style = MaterialTheme.typography.bodyMedium,
        maxLines = 1
    )
}
