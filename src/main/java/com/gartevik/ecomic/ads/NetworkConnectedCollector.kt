/*
 * Forwards each upstream value downstream as a Boolean; the cast throws on null or non-Boolean
 * values.
 */
package com.gartevik.ecomic.ads

import kotlinx.coroutines.flow.FlowCollector

internal class NetworkConnectedCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(value as Boolean)
    }
}
