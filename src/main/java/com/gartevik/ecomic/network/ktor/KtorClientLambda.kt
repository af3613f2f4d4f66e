/*
 * Builds the setup for a Ktor client on the OkHttp engine: socket timeouts, the rate-limit and
 * cache-limit interceptors, the DNS resolver, a fixed user agent, lenient JSON content negotiation
 * and per-request timeouts. It implements the configuration function type, so an instance can be
 * passed wherever a client configuration block is expected.
 */
package com.gartevik.ecomic.network.ktor

import com.gartevik.ecomic.network.DohDns
import com.gartevik.ecomic.network.interceptor.CacheLimitInterceptor
import com.gartevik.ecomic.network.interceptor.RateLimitInterceptor
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.Dns

internal class KtorClientLambda(
    private val rateLimitInterceptor: RateLimitInterceptor,
    private val cacheLimitInterceptor: CacheLimitInterceptor,
    private val useDoh: Boolean
) : (HttpClientConfig<OkHttpConfig>) -> Unit {

    override fun invoke(config: HttpClientConfig<OkHttpConfig>) {
        with(config) {
            engine {
                config {
                    connectTimeout(20000L, TimeUnit.MILLISECONDS)
                    readTimeout(60000L, TimeUnit.MILLISECONDS)
                    writeTimeout(20000L, TimeUnit.MILLISECONDS)
                    // The rate limiter is an application interceptor and runs once per call. The
                    // cache limiter is a network interceptor, so it sees each network request,
                    // including redirects, and is skipped for responses served from cache.
                    addInterceptor(rateLimitInterceptor)
                    addNetworkInterceptor(cacheLimitInterceptor)
                    retryOnConnectionFailure(true)
                    // DNS over HTTPS when enabled, otherwise the system resolver
                    dns(if (useDoh) DohDns() else Dns.SYSTEM)
                }
            }
            install(UserAgent) {
                agent = USER_AGENT
            }
            install(ContentNegotiation) {
                json(
                    Json {
                        isLenient = true
                        // Unknown JSON keys are skipped rather than failing decoding.
                        ignoreUnknownKeys = true
                    }
                )
            }
            // These Ktor limits apply on top of the engine timeouts. The 20 s request timeout
            // bounds the whole call, even though the engine allows 60 s reads.
            install(HttpTimeout) {
                requestTimeoutMillis = 20000
                connectTimeoutMillis = 30_000
                socketTimeoutMillis = 30_000

            }
        }
    }
}
