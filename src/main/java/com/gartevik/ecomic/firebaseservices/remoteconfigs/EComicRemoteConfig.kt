/*
 * Reads Firebase Remote Config values through three per-type caches and keeps those caches in step
 * with live config updates. The getters load a key into its map on first use and re-read it from
 * Firebase when the cached entry reports it needs an update. initRemoteConfig sets no in-app
 * defaults, sets the fetch interval, fetches and activates, then listens for real-time updates on
 * an IO coroutine. Those updates overwrite only keys already cached, and errors go to Crashlytics
 * instead of being thrown.
 */
package com.gartevik.ecomic.firebaseservices.remoteconfigs

import android.annotation.SuppressLint
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.configUpdates
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.gartevik.ecomic.firebaseservices.crashlytics.CrashlyticsManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * The object holds the Remote Config instance for the whole process; the annotation silences
 * lint's warning about that static reference.
 */
@SuppressLint("StaticFieldLeak")
object EComicRemoteConfig {
    private val firebaseRemoteConfig: FirebaseRemoteConfig

    /**
     * This scope is never cancelled, so the update collector launched in it lives as long as the
     * process.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    init {
        firebaseRemoteConfig = Firebase.remoteConfig
    }

    /**
     * There is one map per value type, keyed by config key; ConcurrentHashMap lets the getters and
     * the update collector write entries from different threads.
     */
    private val _cacheStringHashmap = ConcurrentHashMap<String, CacheValue<String>>()
    private val _cacheBooleanHashmap = ConcurrentHashMap<String, CacheValue<Boolean>>()
    private val _cacheLongHashmap = ConcurrentHashMap<String, CacheValue<Long>>()

    /**
     * Example: the first getString("k", "x") builds the entry from Firebase's active value, and
     * later calls return it until isNeedUpdate is true, when the value is re-read and the entry
     * replaced. The check and the replacement are separate steps, so two threads may both re-read,
     * and the last write stands.
     */
    fun getString(key: String, default: String): String {
        val cache = _cacheStringHashmap.computeIfAbsent(key) {
            val value = firebaseRemoteConfig.getValue(key).asString() ?: default
            CacheValue(value)
        }

        return if (cache.isNeedUpdate()) {
            val value = firebaseRemoteConfig.getValue(key).asString() ?: default
            val newCache = CacheValue(value)
            _cacheStringHashmap[key] = newCache
            newCache
        } else {
            cache
        }.value
    }

    /**
     * Uses the same load, check and refresh steps as getString, against the Boolean map.
     */
    fun getBoolean(key: String, default: Boolean): Boolean {
        val cache = _cacheBooleanHashmap.computeIfAbsent(key) {
            val value = firebaseRemoteConfig.getValue(key).asBoolean() ?: default
            CacheValue(value)
        }

        return if (cache.isNeedUpdate()) {
            val value = firebaseRemoteConfig.getValue(key).asBoolean() ?: default
            val newCache = CacheValue(value)
            _cacheBooleanHashmap[key] = newCache
            newCache
        } else {
            cache
        }.value
    }

    /**
     * Works the same as getString, against the Long map.
     */
    fun getLong(key: String, default: Long): Long {
        val cache = _cacheLongHashmap.computeIfAbsent(key) {
            val value = firebaseRemoteConfig.getValue(key).asLong() ?: default
            CacheValue(value)
        }

        return if (cache.isNeedUpdate()) {
            val value = firebaseRemoteConfig.getValue(key).asLong() ?: default
            val newCache = CacheValue(value)
            _cacheLongHashmap[key] = newCache
            newCache
        } else {
            cache
        }.value
    }

    // Initialize remote config settings and fetch initial data
    fun initRemoteConfig() {
        // Each call launches its own fetch and its own collector, and that collector does not
        // return while updates keep arriving.
        coroutineScope.launch(Dispatchers.IO) {
            try {
                // Set default values
                firebaseRemoteConfig.setDefaultsAsync(emptyMap()).await()
                val configSettings = remoteConfigSettings {
                    // A fetch within 600 seconds of the last successful one is answered from
                    // Firebase's cache rather than the backend.
                    minimumFetchIntervalInSeconds = 600
                }
                firebaseRemoteConfig.setConfigSettingsAsync(configSettings).await()

                // Initial fetch and activate
                firebaseRemoteConfig.fetchAndActivate().await()

                // Real-time updates listener
                firebaseRemoteConfig.configUpdates.collect {
                    // This try covers one update at a time: a failure is reported and collection
                    // continues with the next update.
                    try {
                        // Activation comes first so that getValue below returns the newly fetched
                        // values.
                        firebaseRemoteConfig.activate().await()
                        // This is a mutable copy because a key matched in one map is removed
                        // before the next map is checked, so a key cached under several types is
                        // refreshed only in the first of Long, Boolean and String. Uncached keys
                        // are skipped and load on their next get.
                        val updatedKeys = it.updatedKeys.toMutableSet()
                        updatedKeys.toString()

                        _cacheLongHashmap.keys.forEach { key ->
                            if (updatedKeys.contains(key)) {
                                _cacheLongHashmap[key] =
                                    CacheValue(firebaseRemoteConfig.getValue(key).asLong())
                                updatedKeys.remove(key)
                            }
                        }
                        _cacheBooleanHashmap.keys.forEach { key ->
                            if (updatedKeys.contains(key)) {
                                _cacheBooleanHashmap[key] =
                                    CacheValue(firebaseRemoteConfig.getValue(key).asBoolean())
                                updatedKeys.remove(key)
                            }
                        }
                        _cacheStringHashmap.keys.forEach { key ->
                            if (updatedKeys.contains(key)) {
                                _cacheStringHashmap[key] =
                                    CacheValue(firebaseRemoteConfig.getValue(key).asString())
                                updatedKeys.remove(key)
                            }
                        }
                    } catch (e: Exception) {
                        CrashlyticsManager.send(
                            tag = "EComicRemoteConfig",
                            request = e,
                            logParams = arrayOf("FuncName" to "configUpdates")
                        )
                    }
                }
            } catch (e: FirebaseRemoteConfigException) {
                // A FirebaseRemoteConfigException outside the per-update try, such as a failed
                // fetch, lands here and ends the coroutine, so no further updates are collected.
                CrashlyticsManager.send(
                    tag = "EComicRemoteConfig",
                    request = e,
                    logParams = arrayOf(
                        "FuncName" to "configUpdates",
                        "message" to "Firebase Remote Config error during fetch and activate"
                    )
                )
            } catch (e: Exception) {
                CrashlyticsManager.send(
                    tag = "EComicRemoteConfig",
                    request = e,
                    logParams = arrayOf(
                        "FuncName" to "configUpdates",
                        "message" to "Unexpected error fetching and activating remote config"
                    )
                )
            }
        }
    }
}
