/*
 * Keeps Firebase Remote Config values current and readable. initRemoteConfig sets a one-hour
 * minimum fetch interval, fetches and activates values on an IO coroutine, then starts one job
 * that activates each real-time update. The getters read whatever values are active at call time.
 * refreshConfig forces a time-limited fetch and records its success in lastSuccessfulSync.
 */
package com.gartevik.ecomic.firebaseservices.remoteconfigs

import android.annotation.SuppressLint

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.configUpdates
import com.google.firebase.remoteconfig.get

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout

import timber.log.Timber

@SuppressLint
object ECRemoteConfig {

    /**
     * SupervisorJob keeps one failed launch, such as a refresh error, from cancelling the
     * update-listening job or later launches.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var isInitialized = false

    private var configUpdatesJob: Job? = null

    val firebaseRemoteConfig: FirebaseRemoteConfig by lazy {
        FirebaseRemoteConfig.getInstance()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val value = firebaseRemoteConfig[key]
        // A static source means no fetched value or in-app default exists, so an unknown key
        // returns defaultValue.
        return if (value.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC)
            value.asBoolean()
        else
            defaultValue
    }

    fun getLong(key: String, defaultValue: Long): Long {
        val value = firebaseRemoteConfig[key]
        return if (value.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC)
            value.asLong()
        else
            defaultValue
    }

    fun getString(key: String): String {
        // No caller default here: a missing key yields the library's static string.
        return firebaseRemoteConfig.getString(key)
    }

    fun initRemoteConfig() {
        // The flag turns true only after the first fetch succeeds inside the coroutine, so it
        // guards calls made after that.
        if (isInitialized) {
            Timber.w("RemoteConfig already initialized, skipping...")
            return
        }

        coroutineScope.launch {
            try {
                firebaseRemoteConfig.setDefaultsAsync(emptyMap())

                // Fetches within 3600 seconds, one hour, of the last one are served from the
                // cached copy.
                val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600L)
                    .build()

                firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings).await()

                val result = firebaseRemoteConfig.fetchAndActivate().await()

                Timber.d("Remote config fetched and activated: $result")

                isInitialized = true

                configUpdatesJob?.cancel()
                configUpdatesJob = null

                configUpdatesJob = coroutineScope.launch {
                    firebaseRemoteConfig.configUpdates
                        .catch { e ->
                            Timber.e(e, "Config updates flow has thrown an exception")
                        }
                        .collect { configUpdate ->
                            try {
                                Timber.d("Config update received for keys: ${configUpdate.updatedKeys}")
                                // Real-time updates are only fetched, not applied; activate makes
                                // them visible to the getters.
                                val activationResult = firebaseRemoteConfig.activate().await()
                                if (activationResult) {
                                    Timber.d("Updated config values activated.")
                                }
                            } catch (e: Exception) {
                                Timber.e(e, "Error processing config update")
                            }
                        }
                }
            } catch (e: Exception) {
                Timber.e(e, "initRemoteConfig() failed")
                // Reset so a later initRemoteConfig call retries instead of being skipped.
                isInitialized = false
            }
        }
    }

    fun refreshConfig() {
        coroutineScope.launch {
            try {
                Timber.d("Attempting manual config refresh...")
                // Wrap the fetch operation in a timeout to prevent it from running indefinitely.
                val result = withTimeout(30_000L) {
                    firebaseRemoteConfig.fetchAndActivate().await()
                }

                // Reached only when the fetch finished within 30 seconds without throwing, whether
                // or not values changed.
                lastSuccessfulSync = System.currentTimeMillis()

                if (result) {
                    Timber.d("Config refreshed and activated successfully.")
                } else {
                    Timber.d("Config refresh called, but no new values were fetched.")
                }
            } catch (e: Exception) {
                // A timeout arrives here as TimeoutCancellationException, so it is logged rather
                // than cancelling the scope.
                Timber.e(e, "Error refreshing config manually.")
            }
        }
    }
}
