package com.gartevik.ecomic.ui.feature.reader.imagereader

import com.gartevik.ecomic.common.takePositive
import com.gartevik.ecomic.ui.feature.reader.ErrorUiState
import com.gartevik.ecomic.ui.feature.reader.ReaderUiState
import timber.log.Timber

// classId 0 refreshes the image list and page indicator; any other id refreshes only the page indicator
internal class ImageReaderScreenViewModelLambda0(private val model: ImageReaderScreenViewModel, private val
		classId: Int) : Function1<Any?, Any?> {
	override operator fun invoke(`$this$updateState`: Any?): Any? {
		when (classId) {
			0 -> {
				val state = `$this$updateState` as ReaderUiState
				// The log label says hashCode but prints the list size.
				Timber.d("updateImagesUiState() comicImages hashCode = ${model.imageDownloadStateList.size}")
				var imageCount = model.currentChapter?.images?.size
				// With no chapter or no image list the total falls back to 1, so the indicator
				// reads like "3/1" instead of failing.
				var pages = imageCount ?: 1
				// The position goes through takePositive before display, so the indicator text is
				// "position/pages", e.g. "5/20".
				var pageIndicator = "${takePositive(model.positionHistory)}/$pages"
				return state.copy(readerType = state.readerType, pageIndicator = pageIndicator,
						errorState = ErrorUiState.Nothing, comicImages = model.imageDownloadStateList)
			}
			else -> {
				val state = `$this$updateState` as ReaderUiState
				val imageCount = model.currentChapter?.images?.size
				val pages = imageCount ?: 1
				return state.copy(pageIndicator =
						"${takePositive(model.positionHistory)}/$pages")
			}
		}
	}
}
