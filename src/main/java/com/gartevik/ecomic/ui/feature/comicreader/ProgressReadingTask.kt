/*
 * Asks the model to load more chapters at the given index for comics, or at the index and offset
 * for novels, depending on the content type.
 */
package com.gartevik.ecomic.ui.feature.comicreader

private class ProgressReadingTask(
    private val model: ComicReaderScreenViewModel,
    private val index: Int,
    private val offset: Int,
) {
    suspend fun run() {
        if (model.isComic()) {
            model.comicLoadMoreChapter(index)
        }
        if (model.isNovel()) {
            model.novelLoadMoreChapter(index, offset)
        }
    }
}
