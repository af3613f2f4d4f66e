/*
 * Firebase Cloud Messaging service whose new-token callback takes no action with the token.
 */
package com.gartevik.ecomic.firebaseservices.fcm

import com.google.firebase.messaging.FirebaseMessagingService

class EComicFirebaseMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
    }
}
