/*
 * Casts each upstream value to a nullable UserDto and forwards whether ads may be shown, as a
 * Boolean.
 */
package com.gartevik.ecomic.ads

import com.gartevik.ecomic.model.remote.UserDto
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class AdsAvailableCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val user = value as UserDto?
        Timber.d("isAdsAvailableUserFlow() ${user?.isAdsActive ?: true}")
        // A null user counts as ads allowed.
        val canShowAds = user?.isAdsActive ?: true
        downstream.emit(canShowAds)
    }
}
