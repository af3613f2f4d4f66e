/*
 * Declares how a screen's navigation arguments are read from a SavedStateHandle.
 */
package com.gartevik.ecomic.ui.base

import androidx.lifecycle.SavedStateHandle

interface ArgsParser<Args: NavArgs> {
    fun parse(savedStateHandle: SavedStateHandle): NavArgs
}
