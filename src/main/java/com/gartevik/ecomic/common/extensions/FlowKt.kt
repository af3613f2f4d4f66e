package com.gartevik.ecomic.common.extensions

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/** Like [catch], but cancellation is always rethrown instead of being handled. */
fun <T> Flow<T>.catchNonCancellation(
  action: suspend FlowCollector<T>.(cause: Throwable) -> Unit,
): Flow<T> = catch { cause ->
  if (cause !is CancellationException) {
    // Only non-cancellation failures reach the handler, so a cancelled collector still stops.
    action(cause)
  } else {
    // Rethrowing keeps cancellation propagating through the flow.
    throw cause
  }
}
