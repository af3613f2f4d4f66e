package com.gartevik.ecomic.ui.feature.reader.imagereader

import kotlinx.coroutines.CoroutineScope

internal class ImageReaderScreenViewModelHandleLoadMore1(private val model: ImageReaderScreenViewModel) {
	/**
	 * Loading more means fetching and merging the next chapter.
	 */
	suspend operator fun CoroutineScope.invoke() {
		model.fetchAndMergeNextChapter()
	}
}
