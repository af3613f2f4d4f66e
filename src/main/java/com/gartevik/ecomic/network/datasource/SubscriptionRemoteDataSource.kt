package com.gartevik.ecomic.network.datasource

import com.gartevik.ecomic.model.remote.UserSubscriptionDto

interface SubscriptionRemoteDataSource {
    /**
     * Failures give an empty list or false rather than an exception, unlike the config source.
     */
    suspend fun getSubscriptions(email: String): List<UserSubscriptionDto>

    suspend fun upsert(dto: UserSubscriptionDto?): Boolean

    suspend fun deleteAll(email: String): Boolean
}
