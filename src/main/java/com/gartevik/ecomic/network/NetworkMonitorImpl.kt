/*
 * Tracks through ConnectivityManager whether a network with internet capability is present. The
 * flow registers a network callback when collected and first sends the active network's state.
 * After that it sends true on each new network and false only when the last tracked network is
 * lost. Cancelling collection unregisters the callback, while isNetworkConnected reads the active
 * network directly.
 */
package com.gartevik.ecomic.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

class NetworkMonitorImpl(context: Context) : NetworkMonitor {

    private val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * The flow is cold, so every collector registers its own callback; CONFLATED keeps only the
     * latest value, so a slow collector sees the current state rather than every change.
     */
    override val observerIsNetworkConnected = callbackFlow<Boolean> {
        val callback = object : ConnectivityManager.NetworkCallback() {

            // Networks currently available; connectivity is lost only when none remain
            private val networks = mutableSetOf<Network>()

            override fun onAvailable(network: Network) {
                networks.add(network)
                channel.trySend(true)
            }

            // Example: with Wi-Fi and mobile both up, losing Wi-Fi leaves mobile in the set, so
            // true is sent.
            override fun onLost(network: Network) {
                networks.remove(network)
                channel.trySend(networks.isNotEmpty())
            }
        }
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, callback)

        // The initial value is true only if an active network exists and reports internet
        // capability; no active network gives false.
        channel.trySend(connectivityManager.activeNetwork?.let {
            connectivityManager.getNetworkCapabilities(it)
        }?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false)

        awaitClose {
            connectivityManager.unregisterNetworkCallback(callback)
        }
    }.flowOn(Dispatchers.IO).buffer(Channel.CONFLATED)

    /**
     * A null active network or null capabilities gives false.
     */
    override fun isNetworkConnected(): Boolean {
        return (connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false)
    }
}
