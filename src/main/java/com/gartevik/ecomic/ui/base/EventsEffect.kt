/*
 * Passes each view model event to onEvents while this composable stays in composition.
 */
package com.gartevik.ecomic.ui.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Composable
fun <EVENT : Any> EventsEffect(viewModel: BaseMVIViewModel<EVENT, *, *, *>, onEvents: (EVENT) -> Unit) {

    // The Unit key means collection starts once and is not restarted on recomposition.
    LaunchedEffect(Unit) {
        viewModel.events.onEach { onEvents(it) }.launchIn(this)
    }
}
