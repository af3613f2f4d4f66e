/*
 * Events sent by the comic reader: toggling controls, moving between chapters and screens,
 * controlling auto-scroll, and reporting which page is visible and the scroll position.
 */
package com.gartevik.ecomic.ui.feature.comicreader

sealed interface ComicReaderActions {
    data object ToggleShowUiControl : ComicReaderActions

    data object PreviousChapterClick : ComicReaderActions
    data object NextChapterClick : ComicReaderActions
    data object ComicDetailClick : ComicReaderActions
    data object ChaptersClick : ComicReaderActions
    data object SettingsClick : ComicReaderActions

    data object BackClick : ComicReaderActions

    data object ToggleAutoScrollClick : ComicReaderActions
    data object DisableAutoScrollClick : ComicReaderActions

    /**
     * Pairs the chapter id with the page index, so the same index in different chapters stays
     * distinct.
     */
    data class OnPageVisible(val chapterId: Long, val index: Int) : ComicReaderActions

    data class ScrollState(
        val index: Int,
        val offset: Int
    ) : ComicReaderActions
}
