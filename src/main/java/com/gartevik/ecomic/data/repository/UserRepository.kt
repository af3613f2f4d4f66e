/*
 * Declares the user account layer: email and Google login, sign-up with a username, password reset
 * and sign-out. It also offers the current user both by a suspending call and as a stream, server
 * sync and fetch, storing or deleting the subscription, and deleting the account or cleaning local
 * data.
 */
package com.gartevik.ecomic.data.repository

import android.app.Activity
import com.gartevik.ecomic.model.remote.UserDto
import kotlinx.coroutines.flow.Flow

interface UserRepository {
    suspend fun currentUser(): UserDto?
    fun observerCurrentUser(): Flow<UserDto?>
    suspend fun loginWithEmailAndPassword(email: String, password: String): Result<UserDto>
    suspend fun loginWithGoogle(activity: Activity): Result<UserDto>
    suspend fun signUp(email: String, password: String, username: String): Result<UserDto>
    suspend fun resetPassword(email: String): Result<Boolean>
    suspend fun signOut()
    /**
     * A null user syncs the stored (or signed-in) one.
     */
    suspend fun sync(user: UserDto?)
    suspend fun deleteSubscription()
    /**
     * Two overloads exist; this one takes the plan from the user's latest stored subscription.
     */
    suspend fun saveSubscription(
        productId: String,
        orderId: String,
        purchaseTime: Long
    )

    /**
     * Takes the billing period and base plan directly instead of reading them from the latest
     * stored subscription.
     */
    suspend fun saveSubscription(
        productId: String,
        orderId: String,
        billingPeriod: String,
        basePlanId: String,
        purchaseTime: Long
    )

    suspend fun deleteAccount(): Boolean
    suspend fun fetchUserInfo(): UserDto?
    suspend fun cleanData(): Boolean
}
