package com.gartevik.ecomic.ui.feature.reader

import com.gartevik.ecomic.common.exceptions.NotFoundException
import kotlinx.coroutines.delay

/**
 * Fetches the detail of the current chapter and prepares the reader state for it.
 * Throws [NotFoundException] when no chapter detail is available.
 */
suspend fun fetchAndProcessChapterDetailBlock(model: BaseReaderScreenViewModel) {
	val chapterId = model.currentChapterId
	val webUrl = model.currentChapterUrl

	// Any null result aborts loading with NotFoundException, so the state setup below never runs
	// without a chapter.
	val currentChapter = model.fetchChapterDetail(
		chapterId,
		webUrl,
		true,
		true
	) ?: throw NotFoundException()

	// Initialize the chapter data
	model.initializeChapterData(currentChapter)

	// Set up the initial reader state
	model.setupInitialState(currentChapter)

	// Hide the system UI controls after a short delay
	model.launchDefault {
		// Runs in a separate launch, so this function returns before the system UI hides, 1.5
		// seconds later.
		delay(1500L)
		model.updateState { copy(showSystemUi = false) }
	}
}
