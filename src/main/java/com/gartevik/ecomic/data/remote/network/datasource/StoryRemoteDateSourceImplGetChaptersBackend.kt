package com.gartevik.ecomic.data.remote.network.datasource

import com.gartevik.ecomic.core.services.firebase.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.data.local.database.entities.ChapterEntity
import com.gartevik.ecomic.data.remote.network.ktor.KtorClient
import com.gartevik.ecomic.domain.model.remote.ApiResponseList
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
 * Backend request for [StoryRemoteDateSourceImpl.getChapters]. App backend requests carry
 * the secret key, app name and user agent headers.
 */
internal suspend fun getChaptersBackend(
    client: KtorClient,
    url: String,
    method: HttpMethod,
    isAppBackend: Boolean,
    extraHeaders: Headers?,
    accept: ContentType?,
    body: Any?,
    contentTypeOverride: ContentType?,
    contentEncoderName: ContentType?,
): ApiResponseList<ChapterEntity> = client.httpClient.request {
    // The method is set after the URL. Each header call below appends a value rather than
    // replacing it.
    url(url)
    this.method = method
    if (isAppBackend) {
        // The key is read from remote config on every request, so a changed value applies without
        // a rebuild.
        header("X-Secret-Key", ECRemoteConfig.getString("security_api_secret_key"))
        header("App", "ComicFan")
        header(HttpHeaders.UserAgent, "com.gartevik.ecomic/7.24.182(182)")
    }
    // Extra headers come after the app headers, so a repeated name adds a second value instead of
    // overriding.
    extraHeaders?.forEach { pair -> header(pair.first, pair.second) }
    accept?.let { accept(it) }
    body?.let {
        // Content type and compression are set only when a body exists. The type defaults to JSON.
        contentType(contentTypeOverride ?: ContentType.Application.Json)
        // Only the subtype is used as the encoder name, and compression is skipped when either
        // value is null.
        contentEncoderName?.contentSubtype?.let { compress(it) }
        setBody(it)
    }
}.body()
