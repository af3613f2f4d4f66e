/*
 * Renders one status row through ItemModal with the status's fullName() as title and no subtitle,
 * selected when it equals statusSelected.
 */
package com.gartevik.ecomic.ui.feature.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.ComicStatus

/**
 * Draws one row of the status sheet.
 */
@Composable
fun ModalStatusItem(
    status: ComicStatus,
    statusSelected: ComicStatus,
    onStatusSelected: (ComicStatus) -> Unit
) {
    ItemModal(
        modifier = Modifier.fillMaxWidth(fraction = 1f),
        title = status.fullName(),
        selected = status == statusSelected,
        onClick = remember(onStatusSelected, status) {
            ModalStatusItemClick(
                onStatusSelected = onStatusSelected,
                status = status
            )
        }
    )
}
