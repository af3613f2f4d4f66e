package com.gartevik.ecomic.network

import com.gartevik.ecomic.model.entities.GenreEntity

interface AppConfig {

    suspend fun initAppConfigs()

    suspend fun getSource(name: String): ExtensionSource

    suspend fun getSources(forceRefresh: Boolean): List<ExtensionSource>

    suspend fun getBlacklistGenres(key: String) : List<String>

    suspend fun getAllGenres(language: String): List<GenreEntity>

    suspend fun fetchConfigs()

    //unlock free feature features
    fun isUnlockAllFeature(): Boolean
}
