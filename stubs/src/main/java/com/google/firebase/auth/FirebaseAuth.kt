// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served here).
// Only the members the app calls (authentication/GoogleAuthUiClient.kt, and the sign-in, sign-up,
// password reset and sign-out of data/repository/AuthRepository). There is no auth service on
// this machine: no account is ever signed in, and every call that would reach the service fails
// its Task with a FirebaseAuthException, which the callers turn into a failed Result.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.FirebaseException

class FirebaseAuth private constructor() {
    /** Always null: nobody can sign in here. */
    val currentUser: FirebaseUser? get() = null

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = unavailable()

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = unavailable()

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = unavailable()

    fun sendPasswordResetEmail(email: String): Task<Void> = unavailable()

    /** Nothing to sign out of. */
    fun signOut() {}

    private fun <T> unavailable(): Task<T> = Tasks.forException(
        FirebaseAuthException("ERROR_OPERATION_NOT_ALLOWED", "No authentication service is reachable from this machine")
    )

    companion object {
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()

class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

interface AuthResult {
    val user: FirebaseUser?
}

abstract class FirebaseUser {
    abstract val uid: String
    abstract val displayName: String?
    abstract val photoUrl: Uri?
    abstract val email: String?
}

open class AuthCredential internal constructor(val provider: String)

class GoogleAuthProvider private constructor() {
    companion object {
        const val PROVIDER_ID = "google.com"

        @JvmStatic
        fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(PROVIDER_ID)
    }
}
