/*
 * Casts each upstream value to a nullable UserPurchase and forwards isValid(); a null purchase
 * forwards true.
 */
package com.gartevik.ecomic.ads

import com.gartevik.ecomic.model.UserPurchase
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class NonPaidUserCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val user = value as UserPurchase?
        Timber.d("isNonPaidUserFlow() ${user?.isValid() ?: true}")
        downstream.emit(user?.isValid() ?: true)
    }
}
