package com.gartevik.ecomic.data.repository

import android.app.Activity
import com.gartevik.ecomic.model.remote.UserDto
import kotlinx.coroutines.flow.Flow

/**
 * User account, sync and subscription state.
 */
interface UserRepository {
    suspend fun currentUser(): UserDto?
    fun observerCurrentUser(): Flow<UserDto?>
    suspend fun loginWithEmailAndPassword(email: String, password: String): Result<Unit>
    suspend fun loginWithGoogle(context: Activity): Result<Unit>
    suspend fun signUp(email: String, displayName: String, password: String): Result<Boolean>
    suspend fun resetPassword(email: String): Result<Boolean>
    suspend fun signOut()
    suspend fun sync(user: UserDto?)
    suspend fun deleteSubscription()
    /**
     * Two overloads exist; this one also stores the purchase token and plan type.
     */
    suspend fun saveSubscription(
        productId: String,
        basePlanId: String,
        purchaseToken: String,
        planType: String,
        expiryTime: Long
    )

    suspend fun saveSubscription(
        productId: String,
        basePlanId: String,
        expiryTime: Long
    )

    suspend fun deleteAccount()
    suspend fun fetchUserInfo()
    suspend fun cleanData()
}
