/*
 * Turns Firebase sign-in, sign-up and password reset into Result values that hold a UserDto.
 * Google sign-in and sign-out are handed to GoogleAuthUiClient, and every user returned goes
 * through toUserDto.
 */
package com.gartevik.ecomic.data.repository.impl

import android.app.Activity
import com.gartevik.ecomic.authentication.GoogleAuthUiClient
import com.gartevik.ecomic.data.repository.AuthRepository
import com.gartevik.ecomic.model.remote.UserDto
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.tasks.await

/**
 * Firebase Authentication: email and password, and Google through the credential manager.
 */
class AuthRepositoryImpl(
    private val firebaseAuth: FirebaseAuth,
    private val googleAuthUiClient: GoogleAuthUiClient,
) : AuthRepository {

    /**
     * Called without a login type, so loginType takes the "google" default.
     */
    override fun currentUser(): UserDto? = firebaseAuth.currentUser?.toUserDto()

    override suspend fun loginWithEmailAndPassword(email: String, password: String): Result<UserDto> =
        runCatching {
            // A Firebase failure or a missing user ends up as a failed Result through runCatching
            // rather than as a thrown exception.
            firebaseAuth.signInWithEmailAndPassword(email, password).await().user?.toUserDto("email")
                ?: throw Exception("FirebaseUser is null")
        }

    override suspend fun signUpWithEmailPassword(email: String, password: String): Result<UserDto> =
        runCatching {
            firebaseAuth.createUserWithEmailAndPassword(email, password).await().user?.toUserDto("email")
                ?: throw Exception("FirebaseUser is null")
        }

    override suspend fun loginWithGoogle(context: Activity): Result<UserDto> =
        googleAuthUiClient.signInWithCredentialManager(context)

    override suspend fun resetPassword(email: String): Result<Boolean> =
        runCatching {
            firebaseAuth.sendPasswordResetEmail(email).await()
            // A success always carries true; a failure to send the reset mail becomes the failed
            // Result.
            true
        }

    override suspend fun signOut() = googleAuthUiClient.signOut()

    /**
     * A null email becomes an empty string, and a null loginType becomes "google", while both
     * email paths pass "email".
     */
    private fun FirebaseUser.toUserDto(loginType: String? = null) = UserDto(
        uuid = uid,
        email = email ?: "",
        fullName = displayName,
        avatar = photoUrl?.toString(),
        loginType = loginType ?: "google",
    )
}
