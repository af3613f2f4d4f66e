/*
 * Implements app settings on a data store, keeping the custom DNS flag in memory after its first
 * read so later reads and toggles skip the store. The non-suspending variant blocks on the
 * suspending read for at most 500 ms and returns false when that limit passes.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.data.repository.AppConfigRepository
import com.gartevik.ecomic.datastore.AppConfigDataStore
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

class AppConfigRepositoryImpl(
    private val appConfigDataStore: AppConfigDataStore
): AppConfigRepository {
    /**
     * Null until the first read or toggle fills it; after that the store is not read again for
     * this flag.
     */
    private var isUsedCustomDNSCache: Boolean? = null

    override suspend fun getTimeLaunchApp(): Long {
        return appConfigDataStore.getFirstTimeLaunchApp()
    }

    override suspend fun isUsedCustomDNS(): Boolean = withIOContext {
        if (isUsedCustomDNSCache == null) {
            isUsedCustomDNSCache = appConfigDataStore.getUsedCustomDNS()
        }
        return@withIOContext isUsedCustomDNSCache ?: false
    }

    override fun isUsedCustomDNSWithoutSuspend(): Boolean = runBlocking {
        try {
            withTimeout(500) { // Timeout sau 500ms để tránh kẹt
                isUsedCustomDNS()
            }
        } catch (e: TimeoutCancellationException) {
            false // Nếu quá thời gian, mặc định là false
        }
    }

    override suspend fun toggleUsedCustomDNS(): Boolean = withIOContext {
        // Reads the current value from cache or store and flips it, so false becomes true, then
        // persists the new value.
        isUsedCustomDNSCache = isUsedCustomDNS().not()
        appConfigDataStore.saveUsedCustomDNS(isUsedCustomDNSCache!!)
        isUsedCustomDNSCache!!
    }

    private suspend fun setUsedCustomDNS(isUsed: Boolean) = withIOContext {
        appConfigDataStore.saveUsedCustomDNS(isUsed)
    }
}
