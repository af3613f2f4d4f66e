// Stand-in for the device's credential service (android.credentials.CredentialManager, API 34+)
// under Robolectric, whose own service never answers. It holds no credential: asking for one
// fails with TYPE_NO_CREDENTIAL, so Google sign-in never signs in; clearing the state succeeds.
// Registered for every Robolectric run in src/test/resources/robolectric.properties.
package com.gartevik.stubs

import android.content.Context
import android.credentials.ClearCredentialStateException
import android.credentials.ClearCredentialStateRequest
import android.credentials.CredentialManager
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = CredentialManager::class, minSdk = 34)
class CredentialServiceShadow {
    @Implementation
    fun getCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>,
    ) {
        executor.execute {
            callback.onError(
                GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "No credential is stored on this machine")
            )
        }
    }

    @Implementation
    fun clearCredentialState(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: OutcomeReceiver<Void?, ClearCredentialStateException>,
    ) {
        executor.execute { callback.onResult(null) }
    }
}
