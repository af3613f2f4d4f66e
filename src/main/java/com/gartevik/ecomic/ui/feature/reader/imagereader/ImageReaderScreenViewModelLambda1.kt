package com.gartevik.ecomic.ui.feature.reader.imagereader

import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.ui.feature.reader.ErrorUiState
import com.gartevik.ecomic.ui.feature.reader.ReaderType
import com.gartevik.ecomic.ui.feature.reader.ReaderUiState
import com.gartevik.ecomic.ui.feature.reader.ScrollUiState

internal class ImageReaderScreenViewModelLambda1(private val entity: ChapterDetailEntity, private val
		model: ImageReaderScreenViewModel, private val pageIndicator: String, private val
		isAutoRotation: Boolean) : Function1<Any?, Any?> {
	/**
	 * Every field listed here is overwritten from the loaded chapter and comic. A missing comic
	 * title becomes an empty header.
	 */
	override operator fun invoke(`$this$updateState`: Any?): Any? {
		val state = `$this$updateState` as ReaderUiState
		// The images already in state are kept, and the view scrolls to the saved position so
		// reopening resumes on the last page.
		return state.copy(readerType = ReaderType.IMAGE,
				headerTitle = model.currentComic?.title ?: "", contentTitle = entity.title,
				pageIndicator = pageIndicator, isAutoRotationEnabledForReader = isAutoRotation,
				errorState = ErrorUiState.Nothing, comicImages = state.comicImages, scrollUi =
						ScrollUiState.ScrollTo(model.positionHistory, true))
	}
}
