/*
 * A sealed set of navigation requests the reader can raise, where the data classes carry the comic
 * id, source and URL that the chapter list or comic detail screen needs.
 */
package com.gartevik.ecomic.ui.feature.comicreader

sealed interface ComicReaderEvents {
    data class NavigateChapters(
        val comicId: Long,
        val comicSource: String,
        val comicUrl: String,
        val branch: String
    ) : ComicReaderEvents

    data class NavigateComicDetail(
        val comicId: Long,
        val comicSource: String,
        val comicUrl: String,
        val isCleanTask: Boolean
    ) : ComicReaderEvents

    data object NavigateBack : ComicReaderEvents
    data object NavigateSettingsReader : ComicReaderEvents
}
