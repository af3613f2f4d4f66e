/*
 * Fetches the app config and the source list with HTTP GET from a domain read from remote config,
 * logging failures and throwing instead of returning null.
 */
package com.gartevik.ecomic.network.datasource

import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.model.remote.ApiResponse
import com.gartevik.ecomic.model.remote.ApiResponseList
import com.gartevik.ecomic.model.remote.Configs
import com.gartevik.ecomic.model.remote.Source
import com.gartevik.ecomic.network.ktor.KtorClient
import io.ktor.http.HttpMethod
import timber.log.Timber

class ConfigRemoteDataSourceImpl(
    private val ktorClient: KtorClient
): ConfigRemoteDataSource {

    override suspend fun getConfig(): Configs? {
        val url = ECRemoteConfig.getString("api_domain").plus("/api/v1/configs")
        val baseResponse = runCatching {
            ktorClient.request<ApiResponse<Configs>>(
                url = url,
                method = HttpMethod.Get
            )
        }.onFailure {
            Timber.e(it, "Unable to get config $url")
            // Rethrowing inside onFailure replaces the original error with a generic Exception, so
            // getOrNull below only ever sees a success.
            throw Exception("Unable to get config")
        }.getOrNull()
        // A successful response with null data also becomes an exception, so this method never
        // returns null.
        return baseResponse?.data ?: throw Exception("Config is empty")
    }

    override suspend fun getSources(): List<Source?>? {
        val url = ECRemoteConfig.getString("api_domain").plus("/api/v1/configs/sources")
        return runCatching {
            ktorClient.request<ApiResponseList<Source>>(
                url = url,
                method = HttpMethod.Get
            )
        }.onFailure {
            Timber.e(it, "Unable to get source $url")
            // As in getConfig, a failed request and a missing data or list both end in an
            // exception with the same message.
            throw Exception("Unable to get source")
        }.getOrNull()?.data?.list ?: throw Exception("Unable to get source")
    }
}
