/*
 * Sets the system UI visibility state to false two seconds after being called, so it must run
 * inside a coroutine.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import kotlinx.coroutines.delay

suspend fun ComicReaderScreenViewModel.hideSystemUiControllerWithDelay() {
    delay(2000L)
    _isShowSystemUIControlState.value = false
}
