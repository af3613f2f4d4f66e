/*
 * Holds one TopAppBarSearch call's eight arguments and its change flags, and repeats that call
 * unchanged.
 */
package com.gartevik.ecomic.ui.feature.search

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt

import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus

// Restarts TopAppBarSearch with its captured arguments when its scope recomposes.
class `SearchScreenKt$$ExternalSyntheticLambda8`(
    val query: String,
    val visible: Boolean,
    val source: ComicSource,
    val status: ComicStatus,
    val onBackClick: Function0<*>,
    val onSearch: Function1<*, *>,
    val onSourceClick: Function0<*>,
    val onStatusClick: Function0<*>,
    val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The caller's changed value is ignored. The stored flags get bit 1, the force bit, so the
        // restarted TopAppBarSearch does not skip its body.
        val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags or 1)
        SearchScreenKt.TopAppBarSearch(
            query, visible, source, status, onBackClick, onSearch, onSourceClick, onStatusClick, composer,
            updateChangedFlags
        )
    }
}
