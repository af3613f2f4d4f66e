/*
 * Wraps a bookmark callback so it can be passed as a plain action.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

class BookmarkClickAction(
    val onBookmarkClick: Function0<Unit>
) : Function0<Unit> {

    override fun invoke() {
        onBookmarkClick()
    }


}
