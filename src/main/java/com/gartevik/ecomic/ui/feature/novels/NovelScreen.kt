/*
 * Builds the novels home screen as one vertical lazy list. The list holds a search entry,
 * trending, suggestions, three catalog rows (rating, newest, updated), genres and a footer.
 * NovelsRoute gets the view model from Koin, collects six state flows and hands them, with
 * navigation callbacks, to NovelsScreen, which holds no state besides its scroll position. Each
 * section is a LazyListScope extension that picks its content from the UI state it gets: loaded
 * lists become cards, and other states become placeholders or an error view. Card clicks travel up
 * as (ComicEntity, index, Sessions), while a catalog row's "see more" becomes a catalog genre
 * built by catalogGenre.
 */
package com.gartevik.ecomic.ui.feature.novels

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.bottomNavigationBarPadding
import com.gartevik.ecomic.common.extensions.topAppBarPadding
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.ui.components.ErrorView
import com.gartevik.ecomic.ui.components.HorizontalGenre
import com.gartevik.ecomic.ui.components.LoadingNovelCard
import com.gartevik.ecomic.ui.components.NovelCard
import com.gartevik.ecomic.ui.components.Sessions
import com.gartevik.ecomic.ui.components.TitleView
import com.gartevik.ecomic.ui.components.TrendingView
import com.gartevik.ecomic.ui.components.search
import com.gartevik.ecomic.ui.theme.redColor
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun NovelsRoute(
    modifier: Modifier,
    onNavigateToComicDetail: (Long, String, String) -> Unit,
    onNavigateToGenres: (RepositoryType) -> Unit,
    onSearchClick: () -> Unit,
    onGenreClick: (GenreEntity) -> Unit,
) {
    // Koin ties the view model to the current ViewModelStoreOwner, so the same instance and its
    // loaded state outlive recomposition and configuration changes.
    val vm = koinViewModel<NovelScreenViewModel>()

    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new value recomposes this route and passes the fresh state down.
    val popularState by vm.popularState.collectAsStateWithLifecycle()
    val suggestionUiState by vm.suggestionUiState.collectAsStateWithLifecycle()
    val genresUiState by vm.genresUiState.collectAsStateWithLifecycle()
    val ratingNovels by vm.ratingNovels.collectAsStateWithLifecycle()
    val newestNovels by vm.newestNovels.collectAsStateWithLifecycle()
    val updatedNovels by vm.updatedNovels.collectAsStateWithLifecycle()

    // The item-click adapter drops the index and section and forwards only the novel's id, webUrl
    // and comicSource. The genres "see more" always asks for the NOVEL repository.
    NovelsScreen(
        modifier,
        suggestionUiState,
        popularState,
        newestNovels,
        ratingNovels,
        updatedNovels,
        genresUiState,
        { novel, _, _ -> onNavigateToComicDetail(novel.id, novel.webUrl, novel.comicSource) },
        onSearchClick,
        { genre -> onGenreClick(genre) },
        { onNavigateToGenres(RepositoryType.NOVEL) },
    )
}

@Composable
internal fun NovelsScreen(
    modifier: Modifier,
    suggestionUiState: SuggestionUiState,
    popularState: NovelsUiState,
    newestNovels: NovelsUiState,
    ratingNovels: NovelsUiState,
    updatedNovels: NovelsUiState,
    genresUiState: GenresUiState,
    onItemClick: (ComicEntity, Int, Sessions) -> Unit,
    onSearchClick: () -> Unit,
    onGenreClick: (GenreEntity) -> Unit,
    onSeeMore: () -> Unit,
) {
    // The state is remembered, so the scroll position is kept when section states change and the
    // list recomposes.
    val gridState = rememberLazyListState()

    // Insets for the top app bar, status bar, system navigation bar and bottom navigation bar all
    // add up as padding around the whole list, not around each section.
    LazyColumn(
        modifier = modifier
            .topAppBarPadding()
            .navigationBarsPadding()
            .bottomNavigationBarPadding()
            .statusBarsPadding(),
        state = gridState,
    ) {
        // Sessions enum constants and "<name>_TITLE"/"<name>_CONTENT" strings serve as item keys.
        // Lazy list keys must be unique, and these keys stay distinct because each section uses
        // its own constant or suffix.
        search(
            res = R.string.enter_to_continue_exploration,
            key = Sessions.SEARCH,
            goToSearch = onSearchClick
        )

        // Trending is always emitted as one item. It gets the novels only on Success and an empty
        // list in every other state.
        trending(
            uiState = popularState,
            onItemClick = onItemClick
        )

        suggestions(
            uiState = suggestionUiState,
            onItemClick = onItemClick
        )

        // "See more" opens the comics list through a synthetic genre whose key is the negated
        // ordinal of the catalog type. For example, ordinal 2 gives the key "-2", while ordinal 0
        // gives "0", because the negation of 0 is still 0.
        horizontalNovels(
            titleRes = R.string.rating_top,
            session = Sessions.RATING,
            uiState = ratingNovels,
            onItemClick = onItemClick,
            onSeeMore = { onGenreClick(catalogGenre(CatalogType.RATING)) },
        )

        horizontalNovels(
            titleRes = R.string.newest_novels,
            session = Sessions.NEWEST,
            uiState = newestNovels,
            onItemClick = onItemClick,
            onSeeMore = { onGenreClick(catalogGenre(CatalogType.NEWEST)) }
        )

        horizontalNovels(
            titleRes = R.string.update_chapter,
            session = Sessions.UPDATED,
            uiState = updatedNovels,
            onItemClick = onItemClick,
            onSeeMore = { onGenreClick(catalogGenre(CatalogType.UPDATED)) }
        )

        horizontalGenres(
            key = Sessions.GENRES,
            uiState = genresUiState,
            itemGenreClick = onGenreClick,
            onSeeMore = onSeeMore
        )

        // A Spacer with no size takes no room, so this footer item adds an item at the end of the
        // list without adding space.
        item(key = Sessions.FOOTER) {
            Spacer(modifier = Modifier)
        }
    }
}

private fun LazyListScope.trending(
    uiState: NovelsUiState,
    onItemClick: (ComicEntity, Int, Sessions) -> Unit,
) {
    // The item exists even before data arrives, so TrendingView receives an empty list rather than
    // being left out.
    item(key = Sessions.TRENDING) {
        TrendingView(
            comics = if (uiState is NovelsUiState.Success) uiState.novels else emptyList(),
            onItemClick = onItemClick,
        )
    }
}

private fun LazyListScope.suggestions(
    uiState: SuggestionUiState,
    onItemClick: (ComicEntity, Int, Sessions) -> Unit,
) {
    item(key = Sessions.SUGGESTION) {
        // Before Success, and after leaving it, the section takes no space. When the state becomes
        // Success, the section fades in.
        AnimatedVisibility(
            visible = uiState is SuggestionUiState.Success,
            modifier = Modifier.fillMaxWidth(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    TitleView(Modifier.weight(1f), R.drawable.ic_gratitude_heart, stringResource(R.string.label_suggestion_novels))
                }
                // The type check is repeated to smart-cast uiState for its comics. During a
                // fade-out the state is no longer Success, so only the title fades while the row
                // is already gone.
                if (uiState is SuggestionUiState.Success) {
                    LazyRow(contentPadding = PaddingValues(horizontal = 10.dp)) {
                        // indexOf is a linear search that returns the first equal element. If two
                        // comics compare equal, the click reports the earlier position.
                        items(uiState.comics) { item ->
                            NovelCard(
                                id = item.id,
                                comicSource = item.comicSource,
                                webUrl = item.webUrl,
                                cover = item.cover,
                                name = item.title,
                                info = item.latestChapterTitle,
                                tags = item.listTags(),
                                onItemClick = { _, _, _ -> onItemClick(item, uiState.comics.indexOf(item), Sessions.SUGGESTION) },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Each call emits two items, a title and a content row, keyed by session name. The three catalog
 * calls therefore need different Sessions values.
 */
fun LazyListScope.horizontalNovels(
    @StringRes titleRes: Int,
    session: Sessions,
    uiState: NovelsUiState,
    onItemClick: (ComicEntity, Int, Sessions) -> Unit,
    onSeeMore: () -> Unit,
) {
    // Before Success, the title gets null instead of onSeeMore.
    item(key = "${session.name}_TITLE") {
        // The title takes clicks only once the section has loaded.
        TitleView(
            Modifier,
            R.drawable.ic_trending_up,
            stringResource(id = titleRes),
            if (uiState is NovelsUiState.Success) onSeeMore else null,
        )
    }

    item(key = "${session.name}_CONTENT") {
        // Error and NoData share one error view, while Loading and Success share the same
        // horizontal row container.
        when (uiState) {
            is NovelsUiState.Error,
            is NovelsUiState.NoData -> {
                // The error message is a fixed string resource and does not depend on which
                // failure the state carries.
                ErrorView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 20.dp),
                    0.dp,
                    message = stringResource(R.string.something_went_wrong),
                    redColor,
                )
            }

            is NovelsUiState.Loading,
            is NovelsUiState.Success -> {
                // Loading and Success both use a LazyRow, so the section keeps its row layout when
                // placeholders give way to cards.
                LazyRow(contentPadding = PaddingValues(horizontal = 10.dp)) {
                    if (uiState is NovelsUiState.Success) {
                        // The smart cast only holds inside this check, which is why the Success
                        // test is repeated inside the row.
                        items(uiState.novels) { item ->
                            NovelCard(
                                id = item.id,
                                comicSource = item.comicSource,
                                webUrl = item.webUrl,
                                cover = item.cover,
                                name = item.title,
                                info = item.latestChapterTitle,
                                tags = item.listTags(),
                                onItemClick = { _, _, _ -> onItemClick(item, uiState.novels.indexOf(item), session) },
                            )
                        }
                    } else {
                        // Placeholder cards while the list is loading
                        items(List(5) { it }) {
                            // List(5) { it } yields the positions 0 to 4, so exactly five
                            // placeholder cards are shown.
                            LoadingNovelCard()
                        }
                    }
                }
            }
        }
    }
}

/**
 * Unlike horizontalNovels, this function has no error view. Any state other than Success shows the
 * grey placeholder boxes.
 */
private fun LazyListScope.horizontalGenres(
    key: Sessions,
    uiState: GenresUiState,
    itemGenreClick: (GenreEntity) -> Unit,
    onSeeMore: () -> Unit,
) {
    // The "see more" click on the genres title is enabled only when the genres have loaded.
    item(key = "${key.name}_TITLE") {
        TitleView(
            Modifier,
            R.drawable.ic_trending_up,
            stringResource(id = R.string.genres),
            if (uiState is GenresUiState.Success) onSeeMore else null,
        )
    }

    // The genres LazyRow has no content padding, unlike the novel rows, so the genres start at the
    // list's edge.
    item(key = "${key.name}_CONTENT") {
        LazyRow {
            if (uiState is GenresUiState.Success) {
                // The genre's position is passed as pos along with the genre, and a click forwards
                // only the genre itself.
                itemsIndexed(uiState.genres) { index, item ->
                    HorizontalGenre(
                        Modifier,
                        pos = index,
                        genre = item,
                        onItemClick = { itemGenreClick(it) },
                    )
                }
            } else {
                // Placeholder boxes while the genres are loading
                items(List(5) { it }) {
                    // Clipping comes before the background, so the grey rectangle is cut to the
                    // theme's medium shape. Each box has a fixed size of 80 by 100 dp.
                    Box(
                        modifier = Modifier
                            .width(80.dp)
                            .height(100.dp)
                            .clip(MaterialTheme.shapes.medium)
                            .background(color = Color.Gray, RectangleShape)
                            .padding(5.dp),
                    )
                }
            }
        }
    }
}

/**
 * The genre that stands for a novel catalog in the comics list: its key is the negated ordinal of
 * the catalog type, which navigateToComics maps back to the catalog.
 */
private fun catalogGenre(catalogType: CatalogType): GenreEntity =
    GenreEntity(key = (-catalogType.ordinal).toString(), name = catalogType.name, repositoryType = RepositoryType.NOVEL)
