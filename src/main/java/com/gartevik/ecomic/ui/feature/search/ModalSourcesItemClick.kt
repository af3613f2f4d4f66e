/*
 * Binds one ComicSource to the selection callback as a no-argument click handler.
 */
package com.gartevik.ecomic.ui.feature.search

import com.gartevik.ecomic.model.ComicSource

internal class ModalSourcesItemClick(
    private val onSourceSelected: (ComicSource) -> Unit,
    private val source: ComicSource
): () -> Unit {
    override fun invoke() = onSourceSelected(source)
}
