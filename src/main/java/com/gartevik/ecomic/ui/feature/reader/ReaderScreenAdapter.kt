/*
 * Forwards two shorter call forms to one page-visible callback, filling in the missing comic id
 * with -1L or the missing total pages with 0.
 */
package com.gartevik.ecomic.ui.feature.reader

internal class ReaderScreenAdapter(
    private val onPageVisible: (comicId: Long, currentPage: Int, totalPages: Int) -> Unit
) {
    operator fun invoke(currentPage: Int, totalPages: Int) {
        onPageVisible(-1L, currentPage, totalPages)
    }

    operator fun invoke(comicId: Long, currentPage: Int) {
        onPageVisible(comicId, currentPage, 0)
    }
}
