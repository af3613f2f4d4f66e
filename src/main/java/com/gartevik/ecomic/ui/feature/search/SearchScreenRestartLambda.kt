/*
 * Stores every argument of one SearchScreen call, including the UI state, the chosen source and
 * status, and all callbacks. It runs that call again with the same values on whatever Composer
 * invoke receives.
 */
package com.gartevik.ecomic.ui.feature.search

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.entities.ComicEntity

/**
 * The incoming p2 is ignored. The stored changed value gets bit 0x1 set and goes through
 * updateChangedFlags. Unlike ItemModalRestartLambda, no mask is stored or passed.
 */
class SearchScreenRestartLambda(private val modifier: Modifier, private val onBack: () -> Unit, private val query: String, private val uiState: SearchUiState, private val onSourceToggle: () -> Unit, private val onStatusToggle: () -> Unit, private val onSourceSelected: (ComicSource) -> Unit, private val onStatusSelected: (ComicStatus) -> Unit, private val onStoryClick: (ComicEntity) -> Unit, private val source: ComicSource, private val status: ComicStatus, private val changed: Int) : Function2<Composer, Int, Unit> { override fun invoke(p1: Composer, p2: Int) = SearchScreenKt.SearchScreen(modifier, onBack, query, uiState, onSourceToggle, onStatusToggle, onSourceSelected, onStatusSelected, onStoryClick, source, status, p1, updateChangedFlags(changed or 0x1)) }
