package com.gartevik.ecomic.ads

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Starts a timer and executes a callback after the specified delay
 *
 * @param delayMillis The delay in milliseconds before executing the callback
 * @param onCompleted Callback function to execute after the delay
 */
public fun AdManager.startTimer(delayMillis: Long, onCompleted: () -> Unit) {
  // A fresh scope per call means no caller can cancel this timer. The callback runs on the main
  // thread.
  CoroutineScope(Dispatchers.Main).launch {
    try {
      delay(delayMillis)
      onCompleted()
    } catch (e: CancellationException) {
      // Timer was cancelled
      Timber.d("Timer cancelled")
    } catch (e: Exception) {
      // Callback errors are logged and swallowed so they never crash the main thread.
      Timber.e(e, "Error in timer execution")
    }
  }
}
