package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterEntity

/**
 * Orders chapters by order, highest first.
 */
class ComicRepositoryImpl_observerComicDetail_1_invokeSuspend_lambda_2_sortedByDescending_1<T> :
    Comparator<ChapterEntity> {
    override fun compare(a: ChapterEntity, b: ChapterEntity): Int {
        // Arguments are swapped, so e.g. orders 3 and 7 sort as 7, 3.
        return compareValues(b.order, a.order)
    }
}
