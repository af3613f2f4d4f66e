/*
 * Forwards each chapter list it collects to a producer channel, after lock handling that depends
 * on whether the repository reports a premium plan.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.handleLockChapters
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class PremiumLockCollector(
    private val channel: ProducerScope<List<ChapterEntity>>,
    private val repository: ChapterRepositoryImpl
) : FlowCollector<List<ChapterEntity>> {
    override suspend fun emit(value: List<ChapterEntity>) {
        // The premium status is read again on every emission.
        channel.send(value.handleLockChapters(repository.isPremiumPlan()))
    }
}
