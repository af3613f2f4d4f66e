/*
 * Calls a remote API's subscription endpoints to save, list and delete a user's subscriptions.
 * Each method builds its URL from the "api_domain" remote config value plus a fixed path, then
 * sends the request through the Ktor client. Any thrown error or missing data becomes false or an
 * empty list, so no exception leaves these methods.
 */
package com.gartevik.ecomic.network.datasource

import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.model.remote.ApiResponse
import com.gartevik.ecomic.model.remote.ApiResponseList
import com.gartevik.ecomic.model.remote.UserSubscriptionDto
import com.gartevik.ecomic.network.ktor.KtorClient
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLParameter

class SubscriptionRemoteDataSourceImpl constructor(
    private val ktorClient: KtorClient
): SubscriptionRemoteDataSource {
    /**
     * Sends a PUT with the dto as body, even when it is null; returns true only when the response
     * data is true.
     */
    override suspend fun upsert(dto: UserSubscriptionDto?): Boolean {
        val result = kotlin.runCatching {
            val endPoint = "/api/v1/subscriptions/user"
            val url = ECRemoteConfig.getString("api_domain") + endPoint

            return@runCatching ktorClient.request<Any, ApiResponse<Boolean>>(
                gateWay = url,
                method = HttpMethod.Put,
                body = dto
            )
        }
        val response = result.getOrNull()
        return response?.data ?: false
    }

    override suspend fun getSubscriptions(email: String): List<UserSubscriptionDto> {
        val result = kotlin.runCatching {
            // The email is URL-encoded, so characters such as + or & stay inside the query value.
            val endPoint = "/api/v1/subscriptions/user?email=${email.encodeURLParameter()}"
            val url = ECRemoteConfig.getString("api_domain") + endPoint

            return@runCatching ktorClient.request<Any, ApiResponseList<UserSubscriptionDto>>(
                gateWay = url,
                method = HttpMethod.Get
            )
        }
        val response = result.getOrNull()
        // A null response, data or list all give an empty list.
        return response?.data?.list.orEmpty()
    }

    override suspend fun deleteAll(email: String): Boolean {
        val result = kotlin.runCatching {
            val endPoint = "/api/v1/subscriptions/user/delete-all"
            val url = ECRemoteConfig.getString("api_domain") + endPoint
            // Unlike getSubscriptions, the email travels in the POST body, not the query string.
            val parameter = hashMapOf<String, Any?>("email" to email)

            return@runCatching ktorClient.request<Any, ApiResponse<Boolean>>(
                gateWay = url,
                method = HttpMethod.Post,
                body = parameter
            )
        }
        val response = result.getOrNull()
        return response?.data ?: false
    }
}
