/*
 * Renders one source row of the search sheet through ItemModal, choosing a localized title and
 * subtitle for each ComicSource and marking the row selected when it equals sourceSelected.
 */
package com.gartevik.ecomic.ui.feature.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.gartevik.ecomic.R
import com.gartevik.ecomic.model.ComicSource

/**
 * Draws one row of the sources sheet.
 */
@Composable
fun ModalSourcesItem(
    source: ComicSource,
    sourceSelected: ComicSource,
    onSourceSelected: (ComicSource) -> Unit
) {
    // Only ALL gets a localized title; every other source shows its fullName.
    val name = if (source == ComicSource.ALL) {
        stringResource(R.string.search_modal_all)
    } else source.fullName
    // This when is an exhaustive expression over ComicSource, so a new enum constant will not
    // compile until it gets a subtitle string here.
    val value = when(source) {
        ComicSource.ALL -> stringResource(R.string.search_modal_source_all)
        ComicSource.MANGADEX -> stringResource(R.string.search_modal_source_mangadex)
        ComicSource.MANGAFIRE -> stringResource(R.string.search_modal_source_mangafire)
        ComicSource.MANGAGEKO -> stringResource(R.string.search_modal_source_mangagekoapple)
        ComicSource.NETTRUYEN -> stringResource(R.string.search_modal_source_nettruyenview)
        ComicSource.NOVELVN -> stringResource(R.string.search_modal_source_novelvn)
        ComicSource.TRUYENF -> stringResource(R.string.search_modal_source_truyenf)
        ComicSource.TRUYENFULL -> stringResource(R.string.search_modal_source_truyenfullvision)
    }
    ItemModal(
        modifier = Modifier.fillMaxWidth(fraction = 1f),
        title = name,
        subtitle = value,
        selected = source == sourceSelected,
        onClick = remember(onSourceSelected, source) {
            ModalSourcesItemClick(
                onSourceSelected = onSourceSelected,
                source = source
            )
        }
    )
}
