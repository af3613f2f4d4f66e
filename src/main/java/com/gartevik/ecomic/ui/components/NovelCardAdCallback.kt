/*
 * Stores a novel card's id, web URL and source and passes them to onItemClick when AdManager calls
 * it back.
 */
package com.gartevik.ecomic.ui.components

class NovelCardAdCallback(
    private val onItemClick: (Long, String, String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String,
) : () -> Unit {
    override fun invoke() {
        onItemClick(id, webUrl, comicSource)
    }
}
