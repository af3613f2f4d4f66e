/*
 * Contract for persisting the user's details and a purchase record, each with save, one-off read,
 * observe-as-flow and remove operations; reads and flows carry nullable values.
 */
package com.gartevik.ecomic.datastore

import com.gartevik.ecomic.model.UserPurchase
import com.gartevik.ecomic.model.remote.UserDto
import kotlinx.coroutines.flow.Flow

interface UserDataStore {
    suspend fun saveUserInfo(userDto: UserDto)

    suspend fun getUserInfo(): UserDto?

    fun observerUserInfo(): Flow<UserDto?>

    suspend fun removeUserInfo()

    suspend fun saveUserPurchase(
        token: String,
        productId: String,
        orderId: String,
        time: Long
    )

    suspend fun getUserPurchase(): UserPurchase?

    fun observerUserPurchase(): Flow<UserPurchase?>

    suspend fun removeUserPurchase()
}
