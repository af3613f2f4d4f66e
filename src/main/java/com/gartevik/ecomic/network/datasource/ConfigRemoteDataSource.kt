/*
 * Declares suspend calls that fetch the app config and the list of sources.
 */
package com.gartevik.ecomic.network.datasource

import com.gartevik.ecomic.model.remote.Configs
import com.gartevik.ecomic.model.remote.Source

interface ConfigRemoteDataSource {

    suspend fun getConfig(): Configs?

    suspend fun getSources(): List<Source?>?
}
