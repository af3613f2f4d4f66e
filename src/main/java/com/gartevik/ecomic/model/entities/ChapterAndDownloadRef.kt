package com.gartevik.ecomic.model.entities

/**
 * Pairs a download record with the chapter it refers to.
 */
data class ChapterAndDownloadRef(
    val downloadChapter: DownloadChapterEntity,
    val chapter: ChapterEntity
)
