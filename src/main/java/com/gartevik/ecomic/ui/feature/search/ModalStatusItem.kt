package com.gartevik.ecomic.ui.feature.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.ComicStatus

class ModalStatusItem(
    private val items: List<ComicStatus>,
    private val statusSelected: ComicStatus,
    private val onStatusSelected: (ComicStatus) -> Unit
) {
    /**
     * Draws one row of the status list. The index must be within items.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val status = items[index]
        ItemModal(
            modifier = Modifier.fillMaxWidth(fraction = 1f),
            name = status.fullName(),
            selected = status == statusSelected,
            onClick = remember(onStatusSelected, status) {
                ModalStatusItemClick(
                    onStatusSelected = onStatusSelected,
                    status = status
                )
            }
        )
    }
}
