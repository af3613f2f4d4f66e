/*
 * Sorts chapter entities in ascending order by their order value.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterEntity

internal class ChapterOrderComparator<T> : Comparator<ChapterEntity> {
    override fun compare(o1: ChapterEntity, o2: ChapterEntity): Int {
        return compareValues(o1.order, o2.order)
    }
}
