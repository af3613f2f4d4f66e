/*
 * Deferred form of the comic-detail click: on invoke it forwards the comic's id, web URL and
 * source to onComicDetailClick. It also passes the chapter's branch name, or a fixed label when
 * chapter or branchName() yields null.
 */
package com.gartevik.ecomic.ui.components

import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.HistoryDetail

class ReadingContinueComicItemDetailAdClick(
    private val onComicDetailClick: (Long?, String, String, String) -> Unit,
    private val comic: ComicEntity,
    private val historyDetail: HistoryDetail,
) : (() -> Unit) {
    override fun invoke() {
        comic.let { c ->
            onComicDetailClick.invoke(
                c.id,
                c.webUrl,
                c.getComicSource(),
                historyDetail.chapter?.branchName() ?: "Ti\u1ebfng Vi\u1ec7t"
            )
        }
    }
}
