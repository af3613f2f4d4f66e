/*
 * Debounces click handlers across the app. Callers emit lambdas into clickEvents; the collector
 * started by initClickable drops those arriving too soon after the last accepted one and runs the
 * rest on the main thread. initClickable must run before clicks take effect, and each call starts
 * another collector.
 */
package com.gartevik.ecomic.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter

object ClickableHelper {
    val clickableCoroutineScope =
        CoroutineScope(Dispatchers.IO)

    /**
     * Replays one lambda and buffers one more. DROP_OLDEST keeps emit from suspending by
     * discarding the oldest pending click.
     */
    val clickEvents = MutableSharedFlow<() -> Unit>(1, 1, BufferOverflow.DROP_OLDEST)
    var lastClickTime = 0L
    var clickDebounceMillis = 250L

    fun initClickable() {
        clickableCoroutineScope.launch {
            // Drops clicks arriving within clickDebounceMillis of the last accepted one
            clickEvents.filter {
                val currentTime = System.currentTimeMillis()
                // With 250 ms, a click at 1000 is accepted, one at 1200 is dropped (200 is not >
                // 250), and one at 1300 is accepted because lastClickTime stayed 1000.
                if (currentTime - lastClickTime > clickDebounceMillis) {
                    lastClickTime = currentTime
                    true
                } else {
                    false
                }
            }.collect {
                withContext(Dispatchers.Main) {
                    it()
                }
            }
        }
    }
}
