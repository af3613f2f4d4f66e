/*
 * Holds fixed arguments and forwards them to onItemClick when invoked. It serves as the callback
 * passed to the ad manager.
 */
package com.gartevik.ecomic.ui.components

class TrendingCardItemClick(
    private val onItemClick: (Long, String, String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String,
) : () -> Unit {
    override fun invoke() {
        onItemClick(id, webUrl, comicSource)
    }
}
