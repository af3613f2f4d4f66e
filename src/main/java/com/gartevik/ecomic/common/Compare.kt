/*
 * Tells whether two chapter lists have the same size and every id of the first appears in the
 * second, in any order.
 */
package com.gartevik.ecomic.common

import com.gartevik.ecomic.model.entities.ChapterEntity

fun compare2Chapters(
    chapters1: List<ChapterEntity>,
    chapters2: List<ChapterEntity>
): Boolean {
    if (chapters1.count() != chapters2.count()) return false
    if (chapters1.isEmpty()) return true

    // Duplicates can pass: ids [a, a] against [a, b] return true.
    return chapters1.all { first ->
        chapters2.any { last ->
            last.id == first.id
        }
    }
}
