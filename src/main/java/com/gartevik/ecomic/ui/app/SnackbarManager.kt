/*
 * Queues snackbar messages from anywhere into one channel that the UI reads as a flow. Each
 * sendMessage launches a coroutine in snackbarScope that sends a SnackbarEvent with the default
 * duration and no action.
 */
package com.gartevik.ecomic.ui.app

import com.gartevik.ecomic.common.extensions.string
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

object SnackbarManager {
    /**
     * A var, so the scope that the sending coroutines run in can be replaced.
     */
    var snackbarScope = CoroutineScope(Dispatchers.Default)

    /**
     * Buffered, so a send does not wait for the collector; each event reaches only one collector.
     */
    private val _events = Channel<SnackbarEvent>(Channel.BUFFERED)
    val events = _events.receiveAsFlow()

    @JvmStatic
    fun sendMessage(
        context: CoroutineContext = Dispatchers.IO,
        message: String
    ) {
        snackbarScope.launch(context) {
            _events.send(SnackbarEvent(message))
        }
    }

    @JvmStatic
    fun sendMessage(message: String) {
        sendMessage(Dispatchers.IO, message)
    }

    @JvmStatic
    fun sendMessage(context: CoroutineDispatcher, resId: Int) {
        // The resource string is looked up inside the coroutine on the given dispatcher, not on
        // the caller's thread.
        snackbarScope.launch(context) {
            _events.send(SnackbarEvent(string(resId)))
        }
    }
}
