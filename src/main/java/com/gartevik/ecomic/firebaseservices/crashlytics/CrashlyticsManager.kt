/*
 * Reports handled exceptions to Crashlytics, first attaching an owner marker, the caller's tag and
 * any extra key/value pairs as custom keys on the report.
 */
package com.gartevik.ecomic.firebaseservices.crashlytics

import androidx.compose.runtime.internal.StabilityInferred
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys

@StabilityInferred(parameters = 0)
object CrashlyticsManager {

    val crashlytics: FirebaseCrashlytics = Firebase.crashlytics

    /**
     * Records a handled error with the caller's tag and its key/value pairs.
     */
    fun send(tag: String, request: Throwable, logParams: Array<Pair<String, String>> = emptyArray()) {
        // Keys are set in order, so a logParams entry named OWNER or TAG replaces the fixed value,
        // and a repeated name keeps its last value; custom keys also stay set for later reports.
        crashlytics.setCustomKeys {
            key("OWNER", "CrashlyticsManager")
            key("TAG", tag)
            logParams.forEach { (name, value) -> key(name, value) }
        }
        crashlytics.recordException(request)
    }
}
