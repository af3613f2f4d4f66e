/*
 * Reports whether the device has an internet-capable network, either as a one-off check or as a
 * Flow that emits on changes. connectivityManager must be assigned before either is used; each
 * collector registers its own callback, which is unregistered when collection stops.
 */
package com.gartevik.ecomic.network

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn

object NetworkMonitorManager {

    /**
     * lateinit means any read before assignment throws.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var connectivityManager: ConnectivityManager

    /**
     * Emits the state read at registration, true on each new network, and on loss whether any
     * tracked network remains; conflate keeps only the latest value for slow collectors.
     */
    val observerIsNetworkConnected: Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            // Connected while at least one network is still available
            val networks = mutableSetOf<Network>()

            override fun onAvailable(network: Network) {
                networks.add(network)
                channel.trySend(true)
            }

            override fun onLost(network: Network) {
                networks.remove(network)
                // With two networks available, losing one emits true and losing the second emits
                // false.
                channel.trySend(networks.isNotEmpty())
            }
        }
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(networkRequest, callback)

        val currentConnectionState = connectivityManager.activeNetwork
            ?.let { connectivityManager.getNetworkCapabilities(it) }
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
        channel.trySend(currentConnectionState)

        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }
        .flowOn(Dispatchers.IO)
        .conflate()

    fun isNetworkConnected(): Boolean {
        // With no active network the capabilities lookup yields null, so this returns false.
        return connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }
}
