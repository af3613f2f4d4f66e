package com.gartevik.ecomic.ui.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.flow.collectLatest

@Composable
fun BaseViewModel.HandleEvents(onBackPress: () -> Unit) {
    // Keyed on Unit, so collection starts once and continues for as long as this composable stays
    // in composition.
    LaunchedEffect(Unit) {
        eventFlowBase.collectLatest { event ->
            when (event) {
                is UiEventBase.BackPress -> onBackPress()
            }
        }
    }
}
