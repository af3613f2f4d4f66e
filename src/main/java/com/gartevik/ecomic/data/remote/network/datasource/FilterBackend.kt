package com.gartevik.ecomic.data.remote.network.datasource

import com.gartevik.ecomic.core.services.firebase.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.data.local.database.entities.ComicEntity
import com.gartevik.ecomic.data.remote.network.ktor.KtorClient
import com.gartevik.ecomic.domain.model.remote.ApiResponseList

import io.ktor.client.call.body
import io.ktor.client.plugins.compression.compress
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.content.OutgoingContent
import io.ktor.http.contentType

import okhttp3.Headers

/**
 * Sends one request and decodes the reply as a list response of comics; the caller picks the URL,
 * method and body.
 */
internal suspend fun filterBackend(
    client: KtorClient,
    url: String,
    method: HttpMethod,
    isAppBackend: Boolean,
    extraHeaders: Headers?,
    accept: ContentType?,
    body: Any?,
    contentTypeOverride: ContentType?,
    contentEncoderName: ContentType?
): ApiResponseList<ComicEntity> {
    val response: HttpResponse = client.httpClient.prepareRequest {
        url(url)
        this.method = method
        // App-backend headers are added only for this flag, so outside hosts never receive the
        // remote-config secret.
        if (isAppBackend) {
            header("X-Secret-Key", ECRemoteConfig.getString("security_api_secret_key"))
            header("App", "ComicFan")
            header(HttpHeaders.UserAgent, "com.gartevik.ecomic/7.24.182(182)")
        }
        // Added after the app headers; header() appends, so a repeated name sends both values
        // rather than replacing one.
        extraHeaders?.forEach { pair -> header(pair.first, pair.second) }
        accept?.let { accept(it) }
        // With no body, neither content type nor compression is set.
        body?.let {
            contentType(contentTypeOverride ?: ContentType.Application.Json)
            // The encoder is chosen by the subtype alone, e.g. gzip from a type ending in gzip.
            contentEncoderName?.let { compress(it.contentSubtype) }
            if (it is OutgoingContent) {
                setBody(it)
            } else {
                setBody(it)
            }
        }
    }.execute()

    return response.body()
}
