/*
 * Fetches a chapter's details with preloading and makes them the current chapter. It then rebuilds
 * the reader content as either comic images or novel text. Finally it resets the Success UI state
 * so the reader scrolls to the start of the new chapter.
 */
package com.gartevik.ecomic.ui.feature.comicreader

fun ComicReaderScreenViewModel.loadChapterDetails(
    chapterId: Long,
    url: String
) = launchWithLoading {
    val args = args as ComicReaderArgs
    val comicId = args.comicId
    val comicSource = args.comicSource
    val offlineMode = offlineMode

    // A null detail ends the coroutine here, leaving the current chapter and UI state unchanged.
    val chapterDetail =
        chapterRepository.getChapterDetail(
            comicId = comicId,
            comicSource = comicSource,
            chapterId = chapterId,
            url = url,
            preload = true,
            next = true,
            offlineMode = offlineMode
        ) ?: return@launchWithLoading

    setCurrentChapterDetail(chapterDetail)

    if (isComic()) {
        // Emptying the list first stops the previous chapter's images from mixing in, because
        // mergeComicImages puts new images ahead of old ones and drops repeated keys.
        comicImages = emptyList()
        downloadJobs.clear()
        mergeComicImages(offlineMode, chapterDetail.id, chapterDetail.images)
        updateImagesUiState()
    }

    if (isNovel()) {
        novelContents = emptyList()
        mergeNovelContents(chapterDetail)

        val nextChapter = chapterDetail.nextChapter

        if (nextChapter != null && nextChapter.isValid()) {
            // The following chapter is fetched with preload and next off and merged in, so novel
            // content spans two chapters.
            val nextChapterDetail = chapterRepository.getChapterDetail(
                comicId = comicId,
                comicSource = comicSource,
                chapterId = nextChapter.chapterId,
                url = nextChapter.webUrl,
                preload = false,
                next = false,
                offlineMode = offlineMode
            )

            if (nextChapterDetail != null) {
                mergeNovelContents(nextChapterDetail)
            }
        }

        updateNovelContentsUiState()
    }

    val current = comicReaderUiState.value as? ComicReaderUiState.Success ?: return@launchWithLoading
    positionHistory = 0
    // Example: a comic chapter with 24 images gets the pager label 0/24, while a novel gets an
    // empty label.
    _comicReaderUiState.value = current.copy(
        isLoadMoreAble = false,
        comicImages = null,
        textReaderPagerState = if (isComic()) "0/${chapterDetail.images.size}" else "",
        lazyTextReaderListState = null,
        toc = null,
        scrollUiState = ScrollUiState.ScrollToStart(
            isTransientScroll = true
        ),
    )
}
