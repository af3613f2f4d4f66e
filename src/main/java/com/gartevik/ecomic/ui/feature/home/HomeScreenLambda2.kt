/*
 * Fills the home screen's lazy list, adding items in the top-to-bottom order of this method. The
 * order is an optional notification, search, trending, menu, reading history, suggestions, three
 * horizontal comic rows, a genres title with its content, and a footer. Each item gets a key,
 * which lets the lazy list keep item state and scroll position across data changes. Each content
 * block is an object that captures only the states and callbacks its section needs, so screen
 * callbacks are routed into sections rather than handled here.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance

import com.gartevik.ecomic.R
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.components.OppsViewLambda1
import com.gartevik.ecomic.ui.components.Sessions
import com.gartevik.ecomic.ui.components.search

import io.ktor.http.parsing.`ParserDslKt$$ExternalSyntheticLambda0`

import kotlinx.coroutines.channels.`BufferedChannel$$ExternalSyntheticLambda1`

internal class HomeScreenLambda2(
    private val notification: String?,
    private val onSearchClick: () -> Unit,
    private val trendingState: ComicsUiState,
    private val onComicClick: (String, String, String) -> Unit,
    private val menuExpanded: Boolean,
    private val onCategories: () -> Unit,
    private val onLibrary: () -> Unit,
    private val onHistory: () -> Unit,
    private val onFavourite: () -> Unit,
    private val historyDetail: HistoryDetail?,
    private val onReadingItem: (String, String, String, String) -> Unit,
    private val onSeeAll: (Sessions) -> Unit,
    private val suggestionState: ComicsUiState,
    private val ratingState: ComicsUiState,
    private val newestState: ComicsUiState,
    private val updatedState: ComicsUiState,
    private val genresState: GenresUiState,
    private val onNavigate: (String) -> Unit,
    private val onGenresClick: () -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        scope: LazyListScope,
    ) {
        // The notification item is added only for a non-null message, so without one the search
        // bar becomes the first item.
        notification?.let { message ->
            scope.item(
                key = Sessions.NOTIFICATION,
                content = composableLambdaInstance(216273688, true, OppsViewLambda1(message, 8)),
            )
        }
        scope.search(
            R.string.label_search,
            Sessions.SEARCH,
            onSearchClick,
        )
        // Trending and suggestions both use HomeScreenLambda11 with their own state, and they
        // differ only in the last argument: 0 here and 1 for suggestions.
        scope.item(
            key = Sessions.TRENDING,
            content = composableLambdaInstance(
                -1042290523,
                true,
                HomeScreenLambda11(trendingState, onComicClick, 0),
            ),
        )
        // This key is the string built from MENU's name plus a suffix, unlike the enum-valued keys
        // used by most other items; keys must be unique within the list.
        scope.item(
            key = Sessions.MENU.name + "_CONTENT",
            content = composableLambdaInstance(
                -1763399397,
                true,
                HomeScreenLambda19(menuExpanded, onCategories, onLibrary, onHistory, onFavourite),
            ),
        )
        // The history section gets onFavourite together with the reading and see-all callbacks,
        // and a null historyDetail is passed on as is.
        scope.item(
            key = Sessions.HISTORY,
            content = composableLambdaInstance(
                -1522504536,
                true,
                HomeScreenLambda13(historyDetail, onFavourite, onReadingItem, onSeeAll, 0),
            ),
        )
        scope.item(
            key = Sessions.SUGGESTION,
            content = composableLambdaInstance(
                -861531747,
                true,
                HomeScreenLambda11(suggestionState, onComicClick, 1),
            ),
        )
        // Of the three horizontalComics rows, only user ratings passes true as the fourth
        // argument. Each row wraps onNavigate together with a different integer: 4 here, then 5
        // and 3 below.
        horizontalComics(
            scope,
            R.string.title_user_ratings,
            Sessions.RATING,
            true,
            ratingState,
            onComicClick,
            `ParserDslKt$$ExternalSyntheticLambda0`(4, onNavigate),
        )
        horizontalComics(
            scope,
            R.string.home_new_update,
            Sessions.NEWEST,
            false,
            newestState,
            onComicClick,
            `ParserDslKt$$ExternalSyntheticLambda0`(5, onNavigate),
        )
        horizontalComics(
            scope,
            R.string.title_latest_updated,
            Sessions.UPDATED,
            false,
            updatedState,
            onComicClick,
            `ParserDslKt$$ExternalSyntheticLambda0`(3, onNavigate),
        )
        // Genres take two items, GENRES_TITLE and GENRES_CONTENT, and both read the same
        // genresState.
        scope.item(
            key = Sessions.GENRES.name + "_TITLE",
            content = composableLambdaInstance(
                1150253480,
                true,
                `BufferedChannel$$ExternalSyntheticLambda1`(5, genresState, onGenresClick),
            ),
        )
        scope.item(
            key = Sessions.GENRES.name + "_CONTENT",
            content = composableLambdaInstance(
                1369472273,
                true,
                `BufferedChannel$$ExternalSyntheticLambda1`(onNavigate, 6, genresState),
            ),
        )
        // The footer uses a shared instance held by ComposableSingletons$HomeScreenKt, since it
        // takes no state from this object.
        scope.item(
            key = Sessions.FOOTER,
            content = `ComposableSingletons$HomeScreenKt`.`_lambda$_265640394`,
        )
    }
}
