/*
 * Adapts a one-entity click callback to a novel card's three-argument signature, discarding the
 * time, cover and path arguments.
 */
package com.gartevik.ecomic.ui.feature.search

import com.gartevik.ecomic.model.entities.ComicEntity

class NovelCardClickHandler(
    private val onItemClick: (ComicEntity) -> Unit,
    private val comic: ComicEntity,
) : (Long, String, String) -> Unit {
    override fun invoke(
        timeUpdateMs: Long,
        cover: String,
        chapterDocPath: String
    ){
        onItemClick(comic)
    }
}
