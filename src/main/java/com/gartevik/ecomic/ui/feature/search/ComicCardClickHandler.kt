/*
 * Adapts a one-entity click callback to a card's three-argument click signature, ignoring the
 * timestamp and both strings it receives.
 */
package com.gartevik.ecomic.ui.feature.search

import com.gartevik.ecomic.model.entities.ComicEntity

class ComicCardClickHandler(
    private val onItemClick: (ComicEntity) -> Unit,
    private val comic:ComicEntity,
) : (Long, String, String) -> Unit {
    override fun invoke(
        timeUpdate: Long,
        imageUrl: String,
        latestChapterId: String
    ){
        onItemClick(comic)
    }
}
