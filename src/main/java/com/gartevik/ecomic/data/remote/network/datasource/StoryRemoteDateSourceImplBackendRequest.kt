package com.gartevik.ecomic.data.remote.network.datasource

import com.gartevik.ecomic.core.services.firebase.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.data.remote.network.ktor.KtorClient
import io.ktor.client.call.body
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.plugins.compression.compress
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import okhttp3.Headers

/**
 * Sends one request and reads the body as the caller's type T; inline and reified so T's class is
 * known at run time.
 */
private suspend inline fun <reified T> KtorClient.getBackend(
    url: String,
    method: HttpMethod,
    isAppBackend: Boolean = true,
    extraHeaders: Headers? = null,
    accept: ContentType? = null,
    body: Any? = null,
    contentTypeOverride: ContentType? = null,
    contentEncoderName: ContentType? = null
) : T {
    val response = httpClient.request {
        url(url)
        this.method = method
        // App backend calls carry the secret key read from remote config plus fixed app and agent
        // headers; other hosts get none of these.
        if (isAppBackend) {
            header("X-Secret-Key", ECRemoteConfig.getString("security_api_secret_key"))
            header("App", "ComicFan")
            header(HttpHeaders.UserAgent, "com.gartevik.ecomic/7.24.182(182)")
        }
        if (extraHeaders != null) {
            for ((name, value) in extraHeaders) {
                header(name, value)
            }
        }
        if (accept != null) {
            accept(accept)
        }
        // Content type and compression are set only with a body; without an override it is sent as
        // JSON.
        if (body != null) {
            contentType(contentTypeOverride ?: ContentType.Application.Json)
            if (contentEncoderName != null) {
                compress(contentEncoderName.contentSubtype)
            }
            setBody(body)
        }
    }
    // Choose how to read the body from the requested result type
    return when (T::class) {
        ByteArray::class -> response.body<ByteArray>() as T
        String::class -> response.bodyAsText() as T
        // Unit skips reading the body entirely.
        Unit::class -> Unit as T
        else -> response.body<T>()
    }
}
