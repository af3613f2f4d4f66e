/*
 * Fills a Ktor request's headers. Backend calls first get the remote-config secret key and an App
 * header, then any caller-supplied OkHttp headers are appended.
 */
package com.gartevik.ecomic.network.ktor

import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import io.ktor.http.HeadersBuilder
import okhttp3.Headers

internal class RequestHeadersBuilder(
    private val isMyBE: Boolean,
    private val extraHeaders: Headers?
) : (HeadersBuilder) -> Unit {
    override fun invoke(headerBuilder: HeadersBuilder) {
        if (isMyBE) {
            headerBuilder.append("X-Secret-Key", ECRemoteConfig.getString("secret_key"))
            headerBuilder.append("App", "ComicFan")
        }
        // Values are appended rather than set, so a repeated name keeps both values.
        extraHeaders?.let { headers ->
            headers.forEach { (name, value) ->
                headerBuilder.append(name, value)
            }
        }
    }
}
