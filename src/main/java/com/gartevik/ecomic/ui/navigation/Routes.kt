/*
 * Pairs each screen constant with a fixed string exposed as routeName.
 */
package com.gartevik.ecomic.ui.navigation

enum class Routes(val routeName: String) {
    BOOKMARKS("Bookmarks"),
    OTHER("Other"),
    SEARCH("Search"),
    READER("Reader"),
    READER_SETTINGS("ReaderSettings"),
    CHAPTER_LIST("ChapterList")
}
