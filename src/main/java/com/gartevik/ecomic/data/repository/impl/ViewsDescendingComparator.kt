/*
 * Orders comic details by view count, highest first.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ComicDetailEntity

internal class ViewsDescendingComparator : Comparator<ComicDetailEntity> {
    override fun compare(o1: ComicDetailEntity, o2: ComicDetailEntity): Int {
        // Passing o2 before o1 reverses the ascending order, so 5 views sorts before 3.
        return compareValues(o2.views, o1.views)
    }
}
