/*
 * Hooks into Firebase messaging as a service subclass; its token refresh override does nothing
 * with the token it receives.
 */
package com.gartevik.ecomic.firebaseservices.fcm

import androidx.compose.runtime.internal.StabilityInferred
import com.google.firebase.messaging.FirebaseMessagingService

@StabilityInferred(parameters = 0)
class ECFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
    }
}
