/*
 * Defines a producer for chapter-detail channel scopes whose invoke throws NullPointerException
 * without sending anything to the scope.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterDetailEntity

import kotlinx.coroutines.channels.ProducerScope

internal class ObserverChapterDetailProducer() {
    suspend operator fun invoke(scope: ProducerScope<ChapterDetailEntity>) {
        throw NullPointerException()
    }
}
