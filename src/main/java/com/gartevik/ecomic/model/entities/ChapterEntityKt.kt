/*
 * Maps each chapter through handleLock(alwaysLocked) into a new ArrayList in input order; empty
 * input gives an empty list.
 */
package com.gartevik.ecomic.model.entities

fun List<ChapterEntity>.handleLockChapters(alwaysLocked: Boolean): ArrayList<ChapterEntity> {
    val resultList = ArrayList<ChapterEntity>()
    forEach { element ->
        resultList.add(element.handleLock(alwaysLocked))
    }
    return resultList
}
