package com.gartevik.ecomic.datastore

import com.gartevik.ecomic.model.remote.Source
import kotlinx.coroutines.flow.Flow

/**
 * Stores the selected comic and novel sources, the source list, the unlock-all flag, the custom
 * DNS switch and the first launch time. A source reads null until one is saved.
 */
interface AppConfigDataStore {
    suspend fun getComicSource(): String?

    suspend fun getNovelSource(): String?

    suspend fun saveComicSource(source: String)

    suspend fun saveNovelSource(source: String)

    fun observerComicSource(): Flow<String?>

    fun observerNovelSource(): Flow<String?>

    /**
     * The comic source when isComic is true, else the novel source.
     */
    fun observerSource(isComic: Boolean): Flow<String?>

    /**
     * A non-null list, empty when nothing is stored.
     */
    suspend fun getSources(): List<Source>

    /**
     * Replaces the whole stored list.
     */
    suspend fun saveSources(sources: List<Source>)

    /**
     * False until the flag has been saved.
     */
    suspend fun getUnlockAllFeature(): Boolean

    suspend fun saveUnlockAllFeature(isUnlocked: Boolean)

    /**
     * Null until the switch has been saved once.
     */
    suspend fun getUsedCustomDNS(): Boolean?

    suspend fun saveUsedCustomDNS(isUsed: Boolean)

    /**
     * Milliseconds, or -1 when no launch time is stored.
     */
    suspend fun getFirstTimeLaunchApp(): Long
}
