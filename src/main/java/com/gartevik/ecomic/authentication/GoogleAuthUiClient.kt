/*
 * Signs a user in with Google through the Android Credential Manager, then with Firebase Auth, and
 * returns the result as a UserDto. signInWithCredentialManager first calls getIdToken, which shows
 * the account picker on the given activity and pulls a Google ID token out of the response. It
 * exchanges that token for a Firebase credential and signs in. Exceptions in either step become a
 * null token or a Result.failure instead of reaching the caller. signOut clears both the
 * credential manager state and the Firebase session.
 */
package com.gartevik.ecomic.authentication

import android.app.Activity
import android.content.Context
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.gartevik.ecomic.model.remote.UserDto
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.minutes
import timber.log.Timber

class GoogleAuthUiClient(
    context: Context,
    private val firebaseAuth: FirebaseAuth,
) {
    private val credentialManager = CredentialManager.create(context)
    private val getSignInWithGoogleOption = GetSignInWithGoogleOption.Builder(
        serverClientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com",
    ).build()


    /**
     * Any exception, including the timeout, is logged and turned into null. Callers can only tell
     * that no token was obtained, not why.
     */
    private suspend fun getIdToken(activity: Activity): String? {
        try {
            // Give the user at most five minutes to pick an account
            return withTimeout(5.minutes) {
                val request = GetCredentialRequest.Builder().apply {
                    addCredentialOption(getSignInWithGoogleOption)
                }.build()

                val result: GetCredentialResponse = credentialManager.getCredential(
                    request = request,
                    context = activity,
                )
                val credential = result.credential
                // Only a CustomCredential of the Google ID token type is accepted. Any other
                // credential kind yields null.
                return@withTimeout if (
                    credential is CustomCredential
                    && credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
                ) {
                    try {
                        // Extract the ID token from the Google credential
                        val googleIdTokenCredential = GoogleIdTokenCredential
                            .createFrom(credential.data)
                        googleIdTokenCredential.idToken
                    } catch (e: GoogleIdTokenParsingException) {
                        Timber.e("Received an invalid google id token response", e)
                        null
                    }
                } else {
                    Timber.e("Unexpected type of credential")
                    null
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            return null
        }
    }

    suspend fun signInWithCredentialManager(activity: Activity): Result<UserDto> =
        coroutineScope {
            try {
                val tokenId = getIdToken(activity)
                // A null token covers every failure in getIdToken: cancellation, timeout, wrong
                // credential type or a parse error.
                if (tokenId!=null) {
                    // Use the ID token to authenticate with Firebase
                    val idToken = GoogleAuthProvider.getCredential(tokenId, null)
                    val authResult = firebaseAuth.signInWithCredential(idToken).await()

                    // Missing display name or email become empty strings, while a missing photo
                    // stays null. A null user produces a failure.
                    authResult.user?.let { firebaseUser ->
                        val user = UserDto(
                            uuid = firebaseUser.uid,
                            fullName = firebaseUser.displayName ?: "",
                            avatar = firebaseUser.photoUrl?.toString(),
                            email = firebaseUser.email ?: "",
                            loginType = "google",
                        )
                        Result.success(user)
                    } ?: Result.failure(Exception("FirebaseUser is null"))
                } else {
                    Result.failure(Exception("Token is null"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

    /**
     * Clears the stored credential state first, then ends the Firebase session.
     */
    suspend fun signOut() {
        credentialManager.clearCredentialState(ClearCredentialStateRequest())
        firebaseAuth.signOut()
    }
}
