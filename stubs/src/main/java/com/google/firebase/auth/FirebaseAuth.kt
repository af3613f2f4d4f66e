// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served here).
// Only the members the app calls (authentication/GoogleAuthUiClient.kt, and the sign-in, sign-up,
// password reset and sign-out of data/repository/AuthRepository). Email accounts are kept in
// memory for the life of the process: sign-up makes an account (its uid derived from the email)
// and signs it in, sign-in checks the account's password, currentUser is the signed-in account
// until signOut, and a password reset is accepted for a known email (no mail is sent). Failures
// fail the Task with a FirebaseAuthException saying why, which the callers turn into a failed
// Result. Google sign-in has no account here: signInWithCredential fails.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.FirebaseException
import java.util.UUID

class FirebaseAuth private constructor() {
    private class Account(
        override val uid: String,
        override val email: String,
        val password: String,
    ) : FirebaseUser() {
        override val displayName: String? get() = null
        override val photoUrl: Uri? get() = null
    }

    private class SignedIn(override val user: FirebaseUser) : AuthResult

    /** Accounts by email. */
    private val accounts = linkedMapOf<String, Account>()

    /** The signed-in account, until signOut. */
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> =
        failure("ERROR_INVALID_CREDENTIAL", "No ${credential.provider} account is known here")

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = synchronized(this) {
        val account = accounts[email.trim()]
            ?: return failure("ERROR_USER_NOT_FOUND", "No account for $email")
        if (account.password != password) return failure("ERROR_WRONG_PASSWORD", "Wrong password for $email")
        signIn(account)
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = synchronized(this) {
        val key = email.trim()
        // No password strength check here, unlike Firebase, which rejects passwords under six
        // characters.
        if (key in accounts) return failure("ERROR_EMAIL_ALREADY_IN_USE", "An account already exists for $email")
        // The uid is a name-based UUID of the trimmed email, so it is the same on every run.
        // Firebase assigns its own uid.
        val account = Account(UUID.nameUUIDFromBytes(key.toByteArray()).toString(), key, password)
        accounts[key] = account
        signIn(account)
    }

    fun sendPasswordResetEmail(email: String): Task<Void> =
        if (email.trim() in accounts) Tasks.forResult(null) else failure("ERROR_USER_NOT_FOUND", "No account for $email")

    fun signOut() {
        currentUser = null
    }

    private fun signIn(account: Account): Task<AuthResult> {
        currentUser = account
        return Tasks.forResult(SignedIn(account))
    }

    private fun <T> failure(code: String, message: String): Task<T> =
        Tasks.forException(FirebaseAuthException(code, message))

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
