package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.handleLockChapters
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for [observerComicDetail]: fills in chapters for local entities that have none
 */
class ComicRepositoryImpl_observerComicDetail_1_2<T>(
    private val repository: ComicRepositoryImpl,
    private val scope: ProducerScope<ComicDetailEntity>
) : FlowCollector<ComicDetailEntity?> {
    /**
     * Null entities and entities that already hold chapters send nothing here.
     */
    override suspend fun emit(comicDetailEntity: ComicDetailEntity?) {
        if (comicDetailEntity != null) {
            if (comicDetailEntity.chapters.isEmpty()){
                // Stored chapters are read in order and locked according to the current plan
                // before sending.
                val rawChapters = repository.chapterDao.getChaptersSortByOrder(comicDetailEntity.id)
                val isPremium = repository.isPremiumPlan()
                val finalChapters = handleLockChapters(rawChapters, isPremium)

                // Send the entity with the stored chapters, locks applied
                scope.send(comicDetailEntity.copy(chapters = finalChapters))
            }

        }
    }
}
