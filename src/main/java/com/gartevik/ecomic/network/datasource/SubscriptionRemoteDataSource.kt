package com.gartevik.ecomic.network.datasource

import com.gartevik.ecomic.model.remote.UserSubscriptionDto

interface SubscriptionRemoteDataSource {
    /**
     * Failures are wrapped in Result rather than thrown, unlike the config source.
     */
    suspend fun getSubscriptions(uid: String): Result<List<UserSubscriptionDto?>?>

    suspend fun upsert(subscription: UserSubscriptionDto): Result<Unit>

    suspend fun deleteAll(uid: String): Result<Unit>
}
