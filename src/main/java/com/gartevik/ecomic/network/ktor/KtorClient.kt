package com.gartevik.ecomic.network.ktor

import com.gartevik.ecomic.common.exceptions.NotFoundException
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.network.utils.HttpClientConfig
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.accept
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import okhttp3.Headers
import org.jsoup.HttpStatusException

/**
 * Holds the configured HttpClient so callers share one instance.
 */
class KtorClient(
    val httpClient: HttpClient,
) {

    /**
     * Sends one request. Requests to the app's backend (the remote-config api_domain) carry its
     * headers; [contentType] is the accepted type and, with a body, the body's type (JSON unless
     * given). A 404 raises NotFoundException, any other status outside 2xx HttpStatusException.
     */
    suspend fun execute(
        url: String,
        method: HttpMethod,
        contentType: ContentType?,
        headers: Headers?,
        body: Any?,
        isMyBE: Boolean = ECRemoteConfig.getString("api_domain").let { it.isNotEmpty() && url.startsWith(it) },
    ): HttpResponse {
        val response = httpClient.request {
            url(url)
            this.method = method
            headers(RequestHeadersBuilder(isMyBE, headers))
            contentType?.let { accept(it) }
            // Content type is set only with a body.
            if (body != null) {
                contentType(contentType ?: ContentType.Application.Json)
                setBody(body)
            }
        }
        val status = response.status.value
        if (status !in HttpClientConfig.SUCCESS_STATUS_RANGE) {
            if (status == 404) throw NotFoundException(url = url)
            throw HttpStatusException("HTTP error fetching URL", status, url)
        }
        return response
    }

    /**
     * Must stay inline with reified T, because the result branch below reads T::class at runtime.
     */
    suspend inline fun <reified T> request(
        url: String,
        method: HttpMethod = HttpMethod.Get,
        contentType: ContentType? = null,
        headers: Headers? = null,
        body: Any? = null,
    ): T = execute(url, method, contentType, headers, body).read()

    /**
     * The gateway form: always a call to the app's backend, with its headers.
     */
    suspend inline fun <B, reified R> request(
        gateWay: String,
        method: HttpMethod,
        body: B? = null,
    ): R = execute(gateWay, method, null, null, body, isMyBE = true).read()

    suspend inline fun <reified T> HttpResponse.read(): T {
        // Raw bytes, text and Unit are handled directly; everything else goes through the body converter
        return when (T::class) {
            ByteArray::class -> body<ByteArray>() as T
            String::class -> bodyAsText() as T
            // Unit returns without reading the response body.
            Unit::class -> Unit as T
            else -> body<T>()
        }
    }
}
