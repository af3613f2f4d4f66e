package com.gartevik.ecomic.ui.base

/**
 * Sealed, so a when over it is exhaustive; BackPress is the only case.
 */
sealed class UiEventBase {
    data object BackPress : UiEventBase()
}
