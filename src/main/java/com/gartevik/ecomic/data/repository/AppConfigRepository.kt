/*
 * Declares app settings: first launch time and a custom DNS flag, also readable without
 * suspending.
 */
package com.gartevik.ecomic.data.repository

interface AppConfigRepository {
    fun isUsedCustomDNSWithoutSuspend(): Boolean
    suspend fun getTimeLaunchApp(): Long
    suspend fun isUsedCustomDNS(): Boolean
    suspend fun toggleUsedCustomDNS(): Boolean
}
