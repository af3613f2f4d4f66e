package com.gartevik.ecomic.network.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Lets at most [permits] calls start within any [periodMillis]; a call past that waits until the
 * oldest one leaves the window.
 */
class RateLimitInterceptor(
    private val permits: Int = 10,
    private val periodMillis: Long = 1000L,
) : Interceptor {

    private val starts = ArrayDeque<Long>()

    override fun intercept(chain: Interceptor.Chain): Response {
        synchronized(starts) {
            var now = System.currentTimeMillis()
            // Starts at least periodMillis old no longer count toward the limit.
            while (starts.isNotEmpty() && now - starts.first() >= periodMillis) starts.removeFirst()
            if (starts.size >= permits) {
                // Sleeps until the oldest start leaves the window. With period 1000, oldest at t=0
                // and now t=400, it sleeps 600 ms. The lock stays held, so other calls queue
                // behind it.
                Thread.sleep(periodMillis - (now - starts.first()))
                starts.removeFirst()
                now = System.currentTimeMillis()
            }
            starts.addLast(now)
        }
        // Only starts are limited, so the request itself runs outside the lock and calls may
        // overlap.
        return chain.proceed(chain.request())
    }
}
