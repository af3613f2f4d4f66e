package com.gartevik.ecomic.data.remote.network.datasource

import com.gartevik.ecomic.core.services.firebase.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.data.remote.network.ktor.KtorClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.plugins.compression.compress
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import okhttp3.Headers

/**
 * Must stay inline with reified Resp, because the result branch below reads Resp::class at
 * runtime.
 */
suspend inline fun <reified Resp> KtorClient.postBackend(
    url: String,
    method: HttpMethod,
    isAppBackend: Boolean = false,
    extraHeaders: Headers? = null,
    accept: ContentType? = null,
    body: Any? = null,
    contentTypeOverride: ContentType? = null,
    contentEncoderName: ContentType? = null,
): Resp {
    val builder = HttpRequestBuilder().apply {
        url(url)
        this.method = method
        if (isAppBackend) {
            header("X-Secret-Key", ECRemoteConfig.getString("security_api_secret_key"))
            header("App", "ComicFan")
            header(HttpHeaders.UserAgent, "com.gartevik.ecomic/7.24.182(182)")
        }
        // These are added after the app headers, and header() appends, so a repeated name is sent
        // with both values.
        extraHeaders?.forEach { (name, value) ->
            header(name, value)
        }
        accept?.let { accept(it) }
        if (body != null) {
            // The body is JSON unless overridden. With no body, no Content-Type is set at all.
            contentType(contentTypeOverride ?: ContentType.Application.Json)
            // Only the subtype is used as the encoder name: a value of application/gzip gives
            // "gzip".
            contentEncoderName?.let { compress(it.contentSubtype) }
            // Prebuilt content is sent as it is. Any other object is handed to the serializer.
            if (body is OutgoingContent) {
                setBody(body)
            } else {
                setBody<Any>(body)
            }
        }
    }
    val response = HttpStatement(builder, httpClient).execute()
    // Raw bytes, text and Unit are handled directly; everything else goes through the body converter
    return when (Resp::class) {
        ByteArray::class -> response.body<ByteArray>() as Resp
        String::class -> response.bodyAsText() as Resp
        // Unit returns without reading the response body.
        Unit::class -> Unit as Resp
        else -> response.body<Resp>()
    }
}
