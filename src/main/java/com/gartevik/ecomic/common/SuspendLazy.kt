package com.gartevik.ecomic.common

interface SuspendLazy<T> {
    /**
     * May suspend while the value is being computed.
     */
    suspend fun get(): T
}
