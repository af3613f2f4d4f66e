/*
 * Declares authentication: email and Google login and sign-up return Result<UserDto>, reset
 * returns Result<Boolean>, and currentUser gives the signed-in user or null without suspending.
 */
package com.gartevik.ecomic.data.repository

import android.app.Activity
import com.gartevik.ecomic.model.remote.UserDto

interface AuthRepository {
    fun currentUser(): UserDto?
    suspend fun loginWithEmailAndPassword(email: String, password: String): Result<UserDto>
    suspend fun signUpWithEmailPassword(email: String, password: String): Result<UserDto>
    suspend fun loginWithGoogle(context: Activity): Result<UserDto>
    suspend fun resetPassword(email: String): Result<Boolean>
    suspend fun signOut()
}
