/*
 * Actions from the bookmarks screen: opening a comic by id, URL and source, or removing its
 * bookmark.
 */
package com.gartevik.ecomic.ui.feature.bookmarks

sealed interface BookmarksScreenActions {
    data class ComicItemClick(val comicId: Long, val comicUrl: String, val comicSource: String) :
        BookmarksScreenActions
    data class RemoveBookmark(val comicId: Long, val comicSource: String) : BookmarksScreenActions
}
