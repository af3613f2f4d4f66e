/*
 * Counts the old unprocessed chapters whose comic id matches a comic in the reading details,
 * skipping reading details that have no comic.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ReadingDetailRef
import com.gartevik.ecomic.model.entities.UnprocessedChapterEntity

internal fun countNewChapter(
    oldUnprocessedChapters: List<UnprocessedChapterEntity>,
    readingDetails: List<ReadingDetailRef>
): Int {
    val oldComicIds =
        oldUnprocessedChapters.map {
            it.comicId
        }
    // Repeated ids are each counted, so comic ids [1, 1, 2] against comics [1] give 2.
    return oldComicIds.count {
        readingDetails.mapNotNull { readingDetailRef ->
            readingDetailRef.comic?.id
        }.contains(it)
    }
}
