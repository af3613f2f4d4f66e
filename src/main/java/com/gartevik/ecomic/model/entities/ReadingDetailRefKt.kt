/*
 * Maps a joined reading row to the ReadingDetail model.
 */
package com.gartevik.ecomic.model.entities

import com.gartevik.ecomic.model.ReadingDetail

/**
 * Returns null when no comic row matched, and unprocessedChapter is always null.
 */
fun ReadingDetailRef.asExternalModel() = comic?.let{
    ReadingDetail(
        reading = reading,
        comic = it,
        chapter = chapter,
        unprocessedChapter = null
    )
}
