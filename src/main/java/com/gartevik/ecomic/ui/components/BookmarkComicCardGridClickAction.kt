/*
 * Binds a bookmark's id, web URL and source to an item-click callback and forwards all three
 * whenever it is invoked with no arguments.
 */
package com.gartevik.ecomic.ui.components

class BookmarkComicCardGridClickAction(
    private val onItemClick:(Long, String, String) -> Unit,
    private val id:Long,
    private val webUrl:String,
    private val comicSource:String
):Function0<Unit> {

    override fun invoke() {
        var itemId = id
        var source = comicSource
        onItemClick(itemId, webUrl, source)
        return
    }
}
