package com.gartevik.ecomic.firebaseservices.crashlytics

import androidx.compose.runtime.internal.StabilityInferred
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics

@StabilityInferred(parameters = 0)
object CrashlyticsManager {

    /**
     * Obtained once, when the object is first accessed, and shared by every caller afterwards.
     */
    val crashlytics: FirebaseCrashlytics = Firebase.crashlytics
}
