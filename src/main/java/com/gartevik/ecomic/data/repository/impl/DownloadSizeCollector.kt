package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.humanReadableByteCountSI
import com.gartevik.ecomic.model.entities.ChapterAndDownloadRef
import com.gartevik.ecomic.model.entities.ChapterEntity
import java.io.File
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Stores the latest list before sending it on, so the stored list and the channel carry the same
 * list.
 */
internal class DownloadSizeCollector(
    private var chapters: List<ChapterEntity>,
    private val channel: ProducerScope<List<ChapterEntity>>,
    private val repository: ChapterRepositoryImpl,
) : FlowCollector<List<ChapterAndDownloadRef>> {
    override suspend fun emit(value: List<ChapterAndDownloadRef>) {
        // Attach the total on-disk size of each chapter's downloaded images
        chapters = value
            .map { item ->
                val chapter = item.chapter
                // Each chapter's size is the sum of its local image file lengths; a missing file
                // counts as zero bytes, and a chapter with no images shows the formatted zero
                // size.
                val size = repository.downloadImageDao.getImagesLocal(chapter.storyId, chapter.id)
                    .sumOf { item -> File(item.pathLocal).length() }
                    .let { humanReadableByteCountSI(it) }
                chapter.copy(localSize = size)
            }
            .sortedByDescending { it.order }
        channel.send(chapters)
    }

}
