package com.gartevik.ecomic.network

import com.gartevik.ecomic.common.exceptions.UnsupportedSourceException
import com.gartevik.ecomic.datastore.AppConfigDataStore
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.remote.Source
import com.gartevik.ecomic.network.datasource.ConfigRemoteDataSource
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The backend's configs and source list (configs/sources), kept in memory once loaded. The data
 * store's flag and list stand in until the backend has answered.
 */
class AppConfigImpl(
    private val configRemoteDataSource: ConfigRemoteDataSource,
    private val appConfigDataStore: AppConfigDataStore,
) : AppConfig {

    private val mutex = Mutex()
    private var sources: List<Source> = emptyList()
    private var unlockAllFeature: Boolean? = null

    override suspend fun initAppConfigs() {
        if (unlockAllFeature == null) unlockAllFeature = appConfigDataStore.getUnlockAllFeature()
        getSources(false)
        runCatching { fetchConfigs() }
    }

    override suspend fun getSource(name: String): Source =
        getSources(false).firstOrNull { it.sourceId == name } ?: throw UnsupportedSourceException(name)

    /**
     * Asks the backend when nothing is loaded yet or [forceRefresh] is set; if it can't be reached
     * the stored list is used, and with none stored the backend's error is thrown.
     */
    override suspend fun getSources(forceRefresh: Boolean): List<Source> = mutex.withLock {
        if (sources.isEmpty() || forceRefresh) {
            val remote = runCatching { configRemoteDataSource.getSources()?.filterNotNull() }
            sources = remote.getOrNull()?.ifEmpty { null }?.also { appConfigDataStore.saveSources(it) }
                ?: appConfigDataStore.getSources().ifEmpty { remote.getOrThrow().orEmpty() }
        }
        sources
    }

    // The configs carry no genre lists, so no genre is blacklisted and there is no fallback list.
    override suspend fun getBlacklistGenres(key: String): List<String> = emptyList()

    override suspend fun getAllGenres(language: String): List<GenreEntity> = emptyList()

    override suspend fun fetchConfigs() {
        val configs = configRemoteDataSource.getConfig() ?: return
        unlockAllFeature = configs.unlockAllFeature
        appConfigDataStore.saveUnlockAllFeature(configs.unlockAllFeature)
    }

    override fun isUnlockAllFeature(): Boolean = unlockAllFeature ?: false
}
