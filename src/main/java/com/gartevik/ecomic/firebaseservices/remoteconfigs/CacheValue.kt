package com.gartevik.ecomic.firebaseservices.remoteconfigs

import java.util.concurrent.TimeUnit

/**
 * A remote config value read once and kept until it is older than the fetch interval that
 * EComicRemoteConfig sets (600 seconds); then the getter reads it again.
 */
class CacheValue<T>(val value: T, private val createdAt: Long = System.currentTimeMillis()) {
    /**
     * The comparison is strictly greater: a value exactly 600 000 ms old still counts as fresh,
     * and at 600 001 ms it is read again.
     */
    fun isNeedUpdate(): Boolean =
        System.currentTimeMillis() - createdAt > TimeUnit.SECONDS.toMillis(600)
}
