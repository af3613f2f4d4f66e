package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

// A failed read falls back to empty preferences; any other error is logged and rethrown.
suspend fun FlowCollector<Preferences>.handleScrollSpeedError(e: Throwable) {
    when (e) {
        is IOException -> {
            // Empty preferences keep the flow alive after an IOException; downstream sees the 1f
            // default scroll speed.
            val preferencesLocally = emptyPreferences()
            this.emit(preferencesLocally)
        }
        else -> {
            Timber.e(e);
            throw e
        };
    }
}
