/*
 * Holds one shared Firebase Analytics handle, created when the object is first accessed, so every
 * caller logs through the same instance.
 */
package com.gartevik.ecomic.firebaseservices.analytics

import androidx.compose.runtime.internal.StabilityInferred
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics

@StabilityInferred(parameters = 0)
object AnalyticsService {

    val analytics: FirebaseAnalytics = Firebase.analytics
}
