package com.gartevik.ecomic.datastore

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.gartevik.ecomic.common.extensions.withIOContext
import java.io.IOException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * The top-level delegate yields a single DataStore for the "refs_common" file, so every instance
 * of this class reads and writes the same data.
 */
private val Context.commonDataStore by preferencesDataStore("refs_common")

class CommonDataStoreImpl(context: Context)  : CommonDataStore {
    object PreferencesKey {
        val rateAppTime = longPreferencesKey("RateAppTime")
        val expiryRemoveAds = longPreferencesKey("ExpiryRemoveAds")
        val copyRightShown = booleanPreferencesKey("CopyRightShown")
        val latestTimeShownAdsRewarded = longPreferencesKey("LatestTimeShownAdsRewarded")
    }
    val commonDataStore = context.commonDataStore

    // Emits false until saveStateCopyRightShown has run, and also false after a read IOException.
    override fun observerStateCopyRightShown() = commonDataStore.data.catch {
        Timber.e(it)
        when(it){
            is IOException -> emit(emptyPreferences())
            else -> throw it
        }
    }.map {
        withIOContext {
            it[PreferencesKey.copyRightShown] ?: false
        }
    }


    override suspend fun saveRateAppTime(time: Long) {
        withIOContext {
            commonDataStore.edit {
                it[PreferencesKey.rateAppTime] = time
            }
        }
    }

    override fun observerRateAppTime() = commonDataStore.data.catch {
        Timber.e(it)
        when(it){
            is IOException -> emit(emptyPreferences())
            else -> throw it
        }
    }.map {
        withIOContext {
            // -1L marks that no rate-app time was ever saved, which keeps it apart from a stored
            // 0.
            it[PreferencesKey.rateAppTime] ?: -1L
        }
    }

    override fun observerExpiryRemoveAds() = commonDataStore.data.catch {
        Timber.e(it)
        when(it){
            is IOException -> emit(emptyPreferences())
            else -> throw it
        }
    }.map {
        withIOContext {
            // A missing expiry reads as 0L.
            it[PreferencesKey.expiryRemoveAds] ?: 0L
        }
    }

    override fun observerLatestShownRewardedAds() = commonDataStore.data.catch {
        Timber.e(it)
        when(it){
            is IOException -> emit(emptyPreferences())
            else -> throw it
        }
    }.map {
        withIOContext {
            it[PreferencesKey.latestTimeShownAdsRewarded] ?: 0L
        }
    }

    override suspend fun saveExpiryRemoveAds(time: Long){
        withIOContext {
            commonDataStore.edit {
                it[PreferencesKey.expiryRemoveAds] = time
            }
        }
    }

    // Only ever writes true; nothing in this class resets the flag.
    override suspend fun saveStateCopyRightShown() {
        withIOContext {
            commonDataStore.edit {
                it[PreferencesKey.copyRightShown] = true
            }
        }
    }
}
