/*
 * Returns every response unchanged unless its status is 403 or 503. For those, it parses a peeked
 * copy of the body as HTML. If the page has an element with id "challenge-error-title", it closes
 * the response and throws CloudFlareProtectedException with the request URL and headers.
 */
package com.gartevik.ecomic.network.interceptor

import com.gartevik.ecomic.common.exceptions.CloudFlareProtectedException

import kotlin.text.Charsets

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.internal.closeQuietly

import okio.Buffer

import org.jsoup.Jsoup

class CloudFlareInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val originalRequest = response.request

        // Other statuses return at once, so normal responses are never buffered.
        if (response.code != 403 && response.code != 503) return response

        response.body?.let { responseBody ->
            // Read a peeked copy so the original body stays readable for the caller
            val source = responseBody.source().peek()
            val buffer = Buffer()
            // Pulls the whole body into the peek source's buffer, so the copy below holds all of
            // it and not only what has arrived so far.
            source.request(Long.MAX_VALUE)
            buffer.write(source, minOf(Long.MAX_VALUE, source.buffer.size))

            val bodyStream =
                buffer.asResponseBody(responseBody.contentType(), buffer.size).byteStream()

            val document = bodyStream.use { stream ->
                Jsoup.parse(
                    stream,
                    Charsets.UTF_8.name(),
                    originalRequest.url.toString(),
                )
            }

            if (document.getElementById("challenge-error-title") != null) {
                // Closed here because the caller never receives this response once the exception
                // is thrown.
                response.closeQuietly()
                throw CloudFlareProtectedException(
                    originalRequest.url.toString(),
                    originalRequest.headers,
                )
            }

            return response
        }

        return response
    }
}
