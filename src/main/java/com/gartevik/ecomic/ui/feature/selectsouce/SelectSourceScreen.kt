/*
 * Shows a screen for choosing a comic or novel source from groups of sources. SelectSourceRoute
 * gets the view model from Koin, collects its source state and hands that state, plus the view
 * model's selectSource, to SelectSourceScreen. SelectSourceScreen keeps no state of its own and
 * draws only what it is given. For a Success state it builds one lazy list of headers (ItemTitle)
 * and source rows (ItemSource). A tapped row sends its source up through the callback, and the
 * highlight follows whatever selection the next state carries.
 */
package com.gartevik.ecomic.ui.feature.selectsouce

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.ui.components.ECTextButton
import com.gartevik.ecomic.ui.components.ECTopAppBar
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.linkColor
import com.gartevik.ecomic.ui.theme.primaryTextColor
import org.koin.compose.viewmodel.koinViewModel

/**
 * Draws one source as a full-width, 56dp-high button inside a column. The caller's modifier, for
 * example the list's bottom padding, goes to that column and not to the button.
 */
@Composable
fun ItemSource(
    modifier: Modifier,
    comicSource: ComicSource,
    selectedSource: ComicSource,
    onSelected: (ComicSource) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The highlight uses equality, so only rows equal to selectedSource get the tinted
        // background. For example, if selectedSource equals this row's source, the background is
        // linkColor at alpha 0.2. Otherwise it is the low surface container colour at alpha 0.8.
        val background = if (comicSource == selectedSource) linkColor.copy(alpha = 0.2f)
        else MaterialTheme.colorScheme.surfaceContainerLow.copy(alpha = 0.8f)

        // Clip comes before background, so the coloured rectangle is cut to the medium shape's
        // rounded corners. Without the clip, the background would show square corners behind the
        // rounded button.
        ECTextButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clip(shape = MaterialTheme.shapes.medium)
                .background(background, RectangleShape),
            onClick = { onSelected(comicSource) },
            enabled = true,
            shape = MaterialTheme.shapes.medium,
        ) {
            Text(text = comicSource.name)
        }
    }
}


/**
 * Draws a group header: an icon followed by a semibold title. Both come from resource ids.
 */
@Composable
fun ItemTitle(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    @StringRes titleRes: Int,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = stringResource(id = titleRes),
            modifier = Modifier
                .size(32.dp)
                .padding(end = 10.dp),
        )
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier,
            color = primaryTextColor,
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.SemiBold,
        )
    }
}


/**
 * Connects the stateless screen to the view model. The back action is passed through unchanged.
 */
@Composable
fun SelectSourceRoute(
    modifier: Modifier,
    onBack: () -> Unit,
) {
    val viewModel = koinViewModel<SelectSourceViewModel>()
    // Collection follows the lifecycle, so state updates are not gathered while the screen is
    // below the started state.
    val state by viewModel.sourcesUiState.collectAsStateWithLifecycle()
    SelectSourceScreen(
        modifier = modifier,
        onBackClick = onBack,
        state = state,
        onSelectedSource = viewModel::selectSource,
    )
}


/**
 * Renders purely from state and callbacks. This lets it be shown without a view model.
 */
@Composable
fun SelectSourceScreen(
    modifier: Modifier,
    onBackClick: () -> Unit,
    state: SourceUiState,
    onSelectedSource: (ComicSource) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ECTopAppBar(
            title = stringResource(id = R.string.source),
            onBack = onBackClick,
        )

        // The weight makes the box take the height left under the top bar inside the column.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only Success produces content. Every other state leaves the box empty under the top
            // bar.
            when (state) {
                is SourceUiState.Success -> {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = PARENT_PADDING),
                    ) {
                        // One titled group per list of the state: the official and the other
                        // sources, comics and novels apart. A comic row is highlighted when it is
                        // the preferred comic source, a novel row when it is the preferred novel
                        // source.
                        listOf(
                            Triple(R.string.official_comic_sources, state.officialComicSources, state.comicSelected),
                            Triple(R.string.official_novel_sources, state.officialNovelSources, state.novelSelected),
                            Triple(R.string.other_comic_sources, state.unofficialComicSources, state.comicSelected),
                            Triple(R.string.other_novel_sources, state.unofficialNovelSources, state.novelSelected),
                        ).filter { it.second.isNotEmpty() }.forEach { (titleRes, sources, selected) ->
                            item {
                                // A header is emitted only for groups that passed the non-empty
                                // filter, so an empty category shows no title.
                                ItemTitle(
                                    modifier = Modifier.padding(vertical = 8.dp),
                                    iconRes = R.drawable.ic_department,
                                    titleRes = titleRes,
                                )
                            }
                            // Every row in a group compares itself with that group's selected
                            // source. Comic groups use comicSelected and novel groups use
                            // novelSelected.
                            items(items = sources) { item ->
                                ItemSource(
                                    modifier = Modifier.padding(bottom = 4.dp),
                                    comicSource = item,
                                    selectedSource = selected,
                                    onSelected = onSelectedSource,
                                )
                            }
                        }
                    }
                }

                else -> {

                }
            }

        }

    }
}
