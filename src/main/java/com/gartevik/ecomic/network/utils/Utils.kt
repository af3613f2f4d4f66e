/*
 * Builds OkHttp Headers by running the given block on a fresh Headers.Builder.
 */
package com.gartevik.ecomic.network.utils

import okhttp3.Headers

inline fun headersBuilder(block: Headers.Builder.() -> Unit): Headers = Headers.Builder().apply(block).build()
