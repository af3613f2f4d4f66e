/*
 * Wraps a chapter download callback as a plain no-argument action.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

class DownloadChapterClickAction(
    val onDownloadChapterClick: Function0<Unit>
) : Function0<Unit> {

    override fun invoke() {
        onDownloadChapterClick()
    }


}
