/*
 * Binds one ComicStatus to the selection callback as a no-argument click handler.
 */
package com.gartevik.ecomic.ui.feature.search

import com.gartevik.ecomic.model.ComicStatus

internal class ModalStatusItemClick(
    private val onStatusSelected: (ComicStatus) -> Unit,
    private val status: ComicStatus
): () -> Unit {
    override fun invoke() = onStatusSelected(status)
}
