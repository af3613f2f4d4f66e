/*
 * Stores one card's id, web URL and source and passes them to onItemClick when invoked, serving as
 * the callback given to AdManager.showInterstitial.
 */
package com.gartevik.ecomic.ui.components

class BookmarkNovelCardGridAdCallback(
    private val onItemClick: (Long, String, String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String,
) : () -> Unit {
    override fun invoke() {
        onItemClick(id, webUrl, comicSource)
    }
}
