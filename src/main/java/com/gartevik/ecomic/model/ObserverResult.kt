/*
 * Pairs an ObserverStatus, defaulting to LOADING, with optional data. requireData throws when data
 * is null.
 */
package com.gartevik.ecomic.model

data class ObserverResult<T>(
    val status: ObserverStatus = ObserverStatus.LOADING,
    val data: T? = null
) {

    fun requireData(): T = data ?: throw Exception("Data invalid")

    companion object
}
