package com.gartevik.ecomic.network.ktor

import io.ktor.client.HttpClient

/**
 * Holds the configured HttpClient so callers share one instance.
 */
class KtorClient(
    val httpClient: HttpClient,
)
