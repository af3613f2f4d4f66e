/*
 * Defines one-off events from the bookmarks view model; its only case asks to open a comic's
 * detail screen.
 */
package com.gartevik.ecomic.ui.feature.bookmarks

sealed interface BookmarksScreenEvents {
    data class NavigateToComicDetail(
        val comicId:Long,
        val comicUrl:String,
        val comicSource:String
    ): BookmarksScreenEvents
}
