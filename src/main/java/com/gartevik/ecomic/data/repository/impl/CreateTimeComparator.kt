/*
 * Orders chapters by creation time, newest first, so sorting puts recent chapters at the top.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlin.comparisons.compareValues

class CreateTimeComparator: Comparator<ChapterEntity> {
    override fun compare(o1: ChapterEntity, o2: ChapterEntity): Int {
        // Passing o2 before o1 makes the order descending.
        return compareValues(o2.createTime, o1.createTime)
    }
}
