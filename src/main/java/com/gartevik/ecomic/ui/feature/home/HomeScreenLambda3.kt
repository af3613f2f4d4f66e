/*
 * Restarts HomeScreen with every argument captured from its previous call, in the same order. Both
 * changed-flag words go through updateChangedFlags, but only the first has bit 1 forced on;
 * changed1 is passed as stored, and the changedFlags given to invoke are not used.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.gartevik.ecomic.model.entities.HistoryDetail

/**
 * The modifier and all the section states are nullable, and a null value is handed to HomeScreen
 * unchanged.
 */
internal class HomeScreenLambda3(
    private val modifier: Modifier?,
    private val trendingState: ComicsUiState?,
    private val title: String,
    private val showMenu: Boolean,
    private val historyDetail: HistoryDetail?,
    private val suggestionState: ComicsUiState?,
    private val ratingState: ComicsUiState?,
    private val newestState: ComicsUiState?,
    private val updatedState: ComicsUiState?,
    private val genresState: GenresUiState?,
    private val onComicClick: (String?, String?, String?) -> Unit,
    private val onSearchClick: (String?) -> Unit,
    private val onMenuFirst: () -> Unit,
    private val onMenuSecond: () -> Unit,
    private val onItemClick: (String?) -> Unit,
    private val onMenuThird: () -> Unit,
    private val onMenuFourth: () -> Unit,
    private val onSeeAll: () -> Unit,
    private val onReadingItem: () -> Unit,
    private val onGenresClick: (String?, String?, String?, String?) -> Unit,
    private val changed: Int,
    private val changed1: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changedFlags: Int,
    ) {
        // The argument order must match HomeScreen's parameters exactly, because several callbacks
        // share the type () -> Unit and a swapped pair would still compile.
        HomeScreen(
            modifier,
            trendingState,
            title,
            showMenu,
            historyDetail,
            suggestionState,
            ratingState,
            newestState,
            updatedState,
            genresState,
            onComicClick,
            onSearchClick,
            onMenuFirst,
            onMenuSecond,
            onItemClick,
            onMenuThird,
            onMenuFourth,
            onSeeAll,
            onReadingItem,
            onGenresClick,
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
        )
    }
}
