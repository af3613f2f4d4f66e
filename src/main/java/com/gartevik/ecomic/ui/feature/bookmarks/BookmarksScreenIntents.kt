/*
 * Defines the user actions the bookmarks screen sends to processIntent: removing a comic's
 * bookmark by id and source, or opening a comic by id, URL and source.
 */
package com.gartevik.ecomic.ui.feature.bookmarks

sealed interface BookmarksScreenIntents {
    data class RemoveBookmark(
        val comicId:Long,
        val comicSource:String
    ): BookmarksScreenIntents
    data class ComicItemClicked(
        val comicId: Long,
        val comicUrl:String,
        val comicSource:String
    ): BookmarksScreenIntents
}
