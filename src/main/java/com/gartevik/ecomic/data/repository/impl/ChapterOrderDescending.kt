/*
 * Sorts chapters from highest to lowest order by comparing the second chapter's order against the
 * first's.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterEntity

internal class ChapterOrderDescending : Comparator<ChapterEntity> {
    override fun compare(o1: ChapterEntity, o2: ChapterEntity): Int =
        compareValues(o2.order, o1.order)
}
