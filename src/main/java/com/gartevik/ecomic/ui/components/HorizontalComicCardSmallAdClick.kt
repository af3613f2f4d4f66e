/*
 * Holds a comic's id, web URL and source, and on invoke passes all three unchanged to onItemClick.
 */
package com.gartevik.ecomic.ui.components

class HorizontalComicCardSmallAdClick(
    private val onItemClick: (Long, String, String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String,
) : (() -> Unit) {
    override fun invoke() {
        onItemClick(id, webUrl, comicSource)
    }
}
