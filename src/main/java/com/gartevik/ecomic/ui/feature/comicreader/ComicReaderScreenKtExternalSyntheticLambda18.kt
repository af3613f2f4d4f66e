/*
 * Calls ComicReaderScreen again with exactly the values captured at construction, so Compose can
 * recompose that screen on its own with unchanged inputs.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsUiState

class ComicReaderScreenKtExternalSyntheticLambda18(
    val success: ComicReaderUiState.Success, val readerSettings: ReaderSettingsUiState,
    val playFromDetail: Boolean, val pageContent: Function2<Composer, Int, Unit>, val onBackPress: () -> Unit,
    val onLoadMore: () -> Unit, val onLoadPrevious: () -> Unit, val onLoadSelectedChapter: () -> Unit,
    val onSaveScrollState: () -> Unit, val onSaveHistoryProgress: () -> Unit, val onNavigateToDetail: () -> Unit,
    val content: Function2<Composer, Int, Unit>, val onEnableScroll: () -> Unit,
    val onEnableGesture: () -> Unit, index: Int
) : Function2<Any?, Any?, Unit> {
    /**
     * p1 must be the Composer. p2 is cast to Int only as a type check, and its value is discarded
     * because the flags passed on come from updateChangedFlags(1).
     */
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        p2 as Int
        // Recomposes the screen with forced change flags
        val changedFlags = updateChangedFlags(1)
        // Arguments go through in the same order as the constructor fields, so adding a parameter
        // to ComicReaderScreen needs the matching field and argument here.
        ComicReaderScreenKt.ComicReaderScreen(
            success,
            readerSettings,
            playFromDetail,
            pageContent,
            onBackPress,
            onLoadMore,
            onLoadPrevious,
            onLoadSelectedChapter,
            onSaveScrollState,
            onSaveHistoryProgress,
            onNavigateToDetail,
            content,
            onEnableScroll,
            onEnableGesture,
            composer,
            changedFlags
        )
    }
}
