/*
 * Reports internet connectivity both as a live Boolean stream and on demand.
 */
package com.gartevik.ecomic.network

import kotlinx.coroutines.flow.Flow

interface NetworkMonitor {
    val observerIsNetworkConnected: Flow<Boolean>

    fun isNetworkConnected(): Boolean
}
