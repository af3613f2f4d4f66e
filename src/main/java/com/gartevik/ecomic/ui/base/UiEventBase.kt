package com.gartevik.ecomic.ui.base

/**
 * Sealed, so a when over it is exhaustive.
 */
sealed class UiEventBase {
    data object BackPress : UiEventBase()
    data class ShowSnackbar(val message: String) : UiEventBase()
}
