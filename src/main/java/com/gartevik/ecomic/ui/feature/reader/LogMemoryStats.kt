/*
 * Logs process heap use and device memory every two seconds until the calling scope stops being
 * active, so it should run in its own launched coroutine.
 */
package com.gartevik.ecomic.ui.feature.reader

import android.app.ActivityManager
import android.app.Application
import com.gartevik.ecomic.ECApplication
import com.gartevik.ecomic.common.extensions.getActivityManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import timber.log.Timber

suspend inline fun CoroutineScope.logMemoryStats() {
    while (isActive) {
        val application: Application = ECApplication.application
        try {
            val runtime = Runtime.getRuntime()
            // Used heap is total minus free, integer-divided to whole megabytes, so 157,286,400
            // bytes becomes 150.
            val usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024)
            val maxMemory = runtime.maxMemory() / (1024 * 1024)

            val activityManager = application.getActivityManager()

            // A null activity manager skips logging for this tick only; the loop keeps running.
            activityManager?.let {
                val memInfo = ActivityManager.MemoryInfo()
                it.getMemoryInfo(memInfo)
                val availableMem = memInfo.availMem / (1024 * 1024)
                val isLowMemory = memInfo.lowMemory

                Timber.d("Memory stats: Heap used=${usedMemory}MB/${maxMemory}MB, " +
                        "Available=${availableMem}MB, LowMemory=$isLowMemory")
            }
        } catch (e: Exception) {
            Timber.e(e, "Error logging memory stats")
        }

        // This delay sits outside the try, so cancellation during the wait ends the loop instead
        // of being logged.
        delay(2000)
    }
}
