package com.gartevik.ecomic.datastore

import kotlinx.coroutines.flow.Flow

/**
 * Stores app-wide flags and timestamps; each observer emits again when its stored value changes.
 */
interface CommonDataStore {
    fun observerRateAppTime(): Flow<Long>
    fun observerExpiryRemoveAds(): Flow<Long>
    fun observerStateCopyRightShown(): Flow<Boolean>
    fun observerLatestShownRewardedAds(): Flow<Long>

    suspend fun saveRateAppTime(rateTime: Long)
    suspend fun saveExpiryRemoveAds(expiryMillis: Long)
    suspend fun saveStateCopyRightShown()
}
