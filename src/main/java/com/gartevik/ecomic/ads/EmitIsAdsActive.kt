/*
 * Emits true only when every value is true, so an empty array emits true.
 */
package com.gartevik.ecomic.ads

import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<Boolean>.emitIsAdsActive(
    values: Array<Boolean>
) {
    Timber.d("isAdsActive = ${!values.any { result -> !result }}")
    this.emit(!values.any { result -> !result })
}
