/*
 * Declares the contract for loading app configuration, sources, genre lists and blacklisted
 * genres; every member suspends except the synchronous feature-unlock flag.
 */
package com.gartevik.ecomic.network

import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.remote.Source

interface AppConfig {

    suspend fun initAppConfigs()

    suspend fun getSource(name: String): Source

    suspend fun getSources(forceRefresh: Boolean): List<Source>

    suspend fun getBlacklistGenres(key: String) : List<String>

    suspend fun getAllGenres(language: String): List<GenreEntity>

    suspend fun fetchConfigs()

    //unlock free feature features
    fun isUnlockAllFeature(): Boolean
}
