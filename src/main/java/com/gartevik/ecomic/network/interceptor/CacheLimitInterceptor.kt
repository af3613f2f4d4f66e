package com.gartevik.ecomic.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor: a successful response may be reused from cache for [maxAgeSeconds] at
 * most, whatever the server said.
 */
class CacheLimitInterceptor(
    private val maxAgeSeconds: Int = 600,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Failed responses keep the server's own caching headers.
        if (!response.isSuccessful) return response
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", "public, max-age=$maxAgeSeconds")
            .build()
    }
}
