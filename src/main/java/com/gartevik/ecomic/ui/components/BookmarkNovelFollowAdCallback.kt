/*
 * Stores an id and source and passes them to onFollowClick when invoked, serving as the callback
 * for AdManager.showInterstitial.
 */
package com.gartevik.ecomic.ui.components

class BookmarkNovelFollowAdCallback(
    private val onFollowClick: (Long, String) -> Unit,
    private val id: Long,
    private val comicSource: String,
) : () -> Unit {
    override fun invoke() {
        onFollowClick(id, comicSource)
    }
}
