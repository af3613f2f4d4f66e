/*
 * Defines the closed set of reader screen intents so that a `when` over them can be exhaustive;
 * only one case carries data, and the rest are argument-free singletons.
 */
package com.gartevik.ecomic.ui.feature.reader

/**
 * All possible user interactions with the ReaderScreen.
 */
sealed interface ReaderIntents {
    /**
     * Carries the chapter id, the page index within it and an offset for the page being shown.
     */
    data class PageVisible(
        val chapterId: Long,
        val index: Int,
        val offset: Int
    ) : ReaderIntents

    data object BackClick : ReaderIntents
    data object SettingsClick : ReaderIntents
    data object ChaptersClick : ReaderIntents
    data object ComicDetailClick : ReaderIntents
    data object ToggleShowUiControl : ReaderIntents
    data object LoadMore : ReaderIntents
    data object NextChapterClick : ReaderIntents
    data object PreviousChapterClick : ReaderIntents
    data object ToggleAutoScrollClick : ReaderIntents
    data object DisableAutoScroll : ReaderIntents
}
