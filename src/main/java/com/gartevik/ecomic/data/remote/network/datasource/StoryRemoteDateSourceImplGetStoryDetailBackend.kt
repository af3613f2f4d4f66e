package com.gartevik.ecomic.data.remote.network.datasource

import com.gartevik.ecomic.core.services.firebase.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.data.local.database.entities.ComicDetailEntity
import com.gartevik.ecomic.data.remote.network.ktor.KtorClient
import com.gartevik.ecomic.domain.model.remote.ApiResponse
import io.ktor.client.call.body
import io.ktor.client.plugins.compression.compress
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import okhttp3.Headers

/**
 * Same request building as the image call, but the response body is deserialized as a single comic
 * detail entity.
 */
internal suspend inline fun KtorClient.getStoryDetailBackend(
    url: String,
    method: HttpMethod,
    isAppBackend: Boolean = true,
    extraHeaders: Headers? = null,
    accept: ContentType? = null,
    body: Any? = null,
    contentTypeOverride: ContentType? = null,
    contentEncoderName: ContentType? = null,
): ApiResponse<ComicDetailEntity> {
    return httpClient
        .request {
            this.url(url)
            this.method = method
            if (isAppBackend) {
                // App backend requests are authenticated with a key from remote config
                header("X-Secret-Key", ECRemoteConfig.getString("security_api_secret_key"))
                header("App", "ComicFan")
                header(HttpHeaders.UserAgent, "com.gartevik.ecomic/7.24.182(182)")
            }
            // Extra headers are added after the app headers, so a repeated name adds another value
            // rather than replacing the earlier one.
            extraHeaders?.forEach {
                header(it.first, it.second)
            }
            accept?.let { accept(it) }
            body?.let {
                // The content type is only set when a body is present, defaulting to JSON unless
                // an override is given.
                contentType(contentTypeOverride ?: ContentType.Application.Json)
                contentEncoderName?.let {
                    // Only the subtype of the given content type is passed to compress as the
                    // encoder name.
                    compress(contentEncoderName.contentSubtype)
                }
                setBody(it)
            }
        }
        .body()
}
