/*
 * Returns a comic's chapters grouped by branch name. It reuses the single in-memory cache when
 * both the comic id and the offline mode match. Otherwise, online mode loads the local chapter
 * list and offline mode reads the completed downloads for the source, sorted by order. The new
 * result then replaces the cache.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.data.repository.impl.ChapterRepositoryImpl.ChaptersCache

internal suspend fun ChapterRepositoryImpl.fetchChaptersCacheBlock(
    comicId: Long,
    offlineMode: Boolean,
    comicSource: String,
): ChaptersCache {
    chaptersCache?.let {
        if (it.storyId == comicId && offlineMode == it.offlineMode) return it
    }

    val listChapters = if (!offlineMode) {
        loadListChapterFromLocal(comicId)
    } else {
        downloadChapterDao.getDownloadChaptersCompletedByComicId(
            comicSource,
            comicId
        ).map {
            it.chapter
        }.sortedBy {
            it.order
        }
    }

    // An existing cache takes the requested story id and mode along with the new chapters
    val newCache = if (chaptersCache != null) {
        ChaptersCache(
            storyId = comicId,
            offlineMode = offlineMode,
            data = listChapters.groupBy { chapter -> chapter.branchName() },
            lastSync = System.currentTimeMillis()
        )
    } else {
        // With no earlier cache, the id comes from the first chapter, or Int.MIN_VALUE when the
        // list is empty, so the next call misses the cache.
        val storyId = listChapters.firstOrNull()?.storyId ?: Int.MIN_VALUE.toLong()
        ChaptersCache(
            storyId = storyId,
            offlineMode = offlineMode,
            listChapters.groupBy { chapter -> chapter.branchName() },
            System.currentTimeMillis()
        )
    }

    chaptersCache = newCache

    return chaptersCache!!
}
