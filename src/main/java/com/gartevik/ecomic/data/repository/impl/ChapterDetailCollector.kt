/*
 * Defines a collector of chapter details whose emit throws NullPointerException for every value it
 * receives.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterDetailEntity

import kotlinx.coroutines.flow.FlowCollector

internal class ChapterDetailCollector : FlowCollector<ChapterDetailEntity> {
    override suspend fun emit(value: ChapterDetailEntity) {
        throw NullPointerException()
    }

}
