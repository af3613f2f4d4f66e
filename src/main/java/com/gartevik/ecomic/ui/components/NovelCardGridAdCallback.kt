/*
 * Binds onItemClick to one card's id, webUrl and comicSource as a no-argument callback for ad
 * dismissal.
 */
package com.gartevik.ecomic.ui.components

class NovelCardGridAdCallback(
    private val onItemClick: (Long, String, String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String
) : () -> Unit {
    override fun invoke() {
        onItemClick(id, webUrl, comicSource)
    }
}
