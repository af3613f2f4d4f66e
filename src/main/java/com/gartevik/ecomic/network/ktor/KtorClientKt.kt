package com.gartevik.ecomic.network.ktor

import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import io.ktor.http.URLBuilder
import io.ktor.http.appendPathSegments

/**
 * Default agent of every request; app-backend and parser calls may add their own headers.
 */
const val USER_AGENT =
    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36"

/**
 * An address on the app's backend (remote config api_domain): each route is one path segment,
 * params with a null value are left out, the others are URL-encoded.
 */
fun KtorClient.buildUrl(
    routes: List<Any>,
    params: Map<String, Any?> = emptyMap(),
): String = URLBuilder(ECRemoteConfig.getString("api_domain")).apply {
    appendPathSegments(routes.map { it.toString() })
    params.forEach { (name, value) -> if (value != null) parameters.append(name, value.toString()) }
}.buildString()
