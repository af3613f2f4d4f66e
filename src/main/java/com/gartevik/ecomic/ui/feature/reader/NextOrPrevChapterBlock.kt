package com.gartevik.ecomic.ui.feature.reader

import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.app.SnackbarManager

/**
 * Determines the next or previous chapter ID and webUrl to load.
 * Supports local sequential chapter caching while offline.
 * Displays short snackbar alerts when reaching the first/last chapter online.
 */
suspend fun nextOrPrevChapterBlock(model: BaseReaderScreenViewModel, isNext: Boolean) {
	val currentChapter = model.currentChapter

	// Block if no chapter is active
	if (currentChapter == null) return

	// Determine target ID & WebUrl
	val (nextId, nextWebUrl) = if (model.offlineMode) {
		// Falls back to the live chapter list only when the cache is empty.
		val chaptersList = model.cachedChapters.ifEmpty {
			model.listChapters.value.toList()
		}
		// Takes the last match, so with duplicate IDs the lowest entry in the list is the
		// reference point.
		val currentIndex = chaptersList.indexOfLast {
			it.id == model.currentChapterId
		}

		if (currentIndex == -1) {
			null to null
		} else {
			// The next chapter sits at the lower index
			val targetIndex = if (isNext) currentIndex - 1 else currentIndex + 1

			// Leaving the list at either end loads nothing and shows no snackbar while offline.
			if (targetIndex in chaptersList.indices) {
				val targetChapter = chaptersList[targetIndex]
				targetChapter.id to targetChapter.webUrl
			} else {
				// Reached the beginning or end of the list
				null to null
			}
		}
	} else {
		// Online Mode: Query next or previous links directly from metadata position
		val targetPosition = if (isNext) {
			currentChapter.nextChapter
		} else {
			currentChapter.previousChapter
		}

		// A missing or invalid link counts as the first or last chapter.
		if (targetPosition == null || !targetPosition.isValid()) {
			// Send a snackbar alert about the first or last chapter
			model.launchIO {
				val messageRes = if (isNext) {
					R.string.message_this_is_last_chapter
				} else {
					R.string.message_this_is_first_chapter
				}
				// Launched separately, so the alert does not delay the return of null to null.
				SnackbarManager.sendMessage(model.dispatchers.io, messageRes)
			}
			null to null
		} else {
			targetPosition.chapterId to targetPosition.webUrl
		}
	}

	// Auto scroll is turned off only when a target chapter is actually loaded.
	if (nextId != null && nextWebUrl != null) {
		model.launchDefault {
			model.readerSettingsDataStore.setAutoScrollEnable(false)
		}
		model.loadChapterDetails(
			chapterId = nextId,
			webUrl = nextWebUrl
		)
	}
}
