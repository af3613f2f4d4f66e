package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

// A failed read falls back to empty preferences; any other error is logged and rethrown.
suspend fun FlowCollector<Preferences>.handleGestureEnableError(e: Throwable) {
    when (e) {
        is IOException -> {
            // Emitting empty preferences lets the mapped flows fall back to their defaults, such
            // as gestures enabled, instead of failing.
            val preferencesLocally = emptyPreferences()
            this.emit(preferencesLocally)
        }
        else -> {
            Timber.e(e);
            throw e
        };
    }
}
