/*
 * Shows the genre list as an adaptive grid below a top bar and an ad banner. GenresRoute gets its
 * view model from Koin, collects genreUiState and passes the state and callbacks to the stateless
 * GenresScreen. GenresScreen fills the grid from that state: twenty placeholder tiles while
 * loading, one GenreItem per genre on success, and nothing on failure. A genre click does not call
 * onGenreClick directly. GenreItem sets a debounce interval on ClickableHelper and hands it a
 * lambda that makes the call.
 */
package com.gartevik.ecomic.ui.feature.genres

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ads.AdBanner
import com.gartevik.ecomic.common.ClickableHelper
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.ui.components.ECTopAppBar
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun GenresRoute(
    modifier: Modifier,
    onBackClick: () -> Unit,
    onGenreClick: (GenreEntity) -> Unit,
) {
    val viewModel: GenresScreenViewModel = koinViewModel()
    // Collection pauses while the lifecycle is below STARTED, so the screen only gets new states
    // while it is visible.
    val genreUiState by viewModel.genreUiState.collectAsStateWithLifecycle()

    GenresScreen(
        modifier = modifier,
        onBackClick = onBackClick,
        genreUiState = genreUiState,
        onGenreClick = onGenreClick
    )
}

@Composable
fun GenresScreen(
    modifier: Modifier,
    onBackClick: () -> Unit,
    genreUiState: GenreUiState,
    onGenreClick: (GenreEntity) -> Unit
) {
    Column(
        modifier = modifier.navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
    ) {
        ECTopAppBar(
            title = stringResource(R.string.genres), onBack = onBackClick
        )
        AdBanner(visible = true)

        // The weight gives this box the height left after the top bar and banner, so the grid
        // scrolls inside that space.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            val state = rememberLazyGridState()
            // Adaptive cells fit as many columns as allow each to be at least 150dp wide. For
            // example, 360dp of width minus 20dp of side padding leaves 340dp. Two columns need
            // 150 + 4 + 150 = 304dp, which fits. Three would need 458dp, which does not.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(150.dp),
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(horizontal = 10.dp),
                state = state,
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                when (genreUiState) {
                    GenreUiState.Loading -> {
                        // The placeholder count is fixed at twenty and does not depend on how many
                        // genres will load.
                        items(20) {
                            LoadingGenreItem()
                        }
                    }
                    is GenreUiState.Success -> {
                        genreUiState.genres.let { genres ->
                            items(genres) { entity: GenreEntity ->
                                GenreItem(entity, onGenreClick)
                            }
                        }
                    }
                    // A failed load leaves the grid empty.
                    is GenreUiState.Fail -> {}
                }
            }
        }
    }
}

@Composable
fun LoadingGenreItem() {
    // The padding, height and shadow match GenreItem, so placeholders take the same space as the
    // real tiles.
    Surface(
        modifier = Modifier
            .padding(5.dp)
            .height(80.dp),
        color = MaterialTheme.colorScheme.surfaceContainerLowest,
        shadowElevation = 2.dp,
        content = {}
    )
}

@Composable
fun GenreItem(
    entity: GenreEntity,
    onGenreClick: (GenreEntity) -> Unit
) {
    // clickDebounceMillis is written on the shared ClickableHelper on every click, before the
    // lambda is emitted.
    Surface(
        onClick = {
            // Route the click through the shared debounced click stream
            ClickableHelper.clickDebounceMillis = 250L
            ClickableHelper.clickEvents.tryEmit { onGenreClick(entity) }
        },
        modifier = Modifier
            .padding(5.dp)
            .height(80.dp),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colorScheme.surfaceContainerLowest,
        shadowElevation = 2.dp,
    ) {
        Box(
            contentAlignment = Alignment.Center
        ) {
            // Kotlin's uppercase() uses the root locale, so the label does not change with the
            // device language.
            BasicText(
                text = entity.name.uppercase(),
                modifier = Modifier.padding(10.dp),
                style = MaterialTheme.typography.titleSmall.copy(
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold
                ),
            )
        }
    }
}
