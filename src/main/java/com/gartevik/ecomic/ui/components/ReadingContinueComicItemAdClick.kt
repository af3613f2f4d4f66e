/*
 * Holds a history entry and, when invoked, passes it unchanged to onItemClick.
 */
package com.gartevik.ecomic.ui.components

import com.gartevik.ecomic.model.entities.HistoryDetail

class ReadingContinueComicItemAdClick(
    private val onItemClick: (HistoryDetail) -> Unit,
    private val historyDetail: HistoryDetail,
) : (() -> Unit) {
    override fun invoke() {
        onItemClick.invoke(historyDetail)
    }
}
