/*
 * Orders chapters by their order value from highest to lowest.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlin.comparisons.compareValues

class OrderComparator: Comparator<ChapterEntity> {
    override fun compare(o1: ChapterEntity, o2: ChapterEntity): Int {
        // Comparing o2 to o1 reverses the natural ascending order.
        return compareValues(o2.order, o1.order)
    }
}
