package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

// A failed read falls back to empty preferences; any other error is logged and rethrown.
suspend fun FlowCollector<Preferences>.handleImageZoomEnableError(e: Throwable) {
    when (e) {
        is IOException -> {
            // Emitting empty preferences makes downstream mapping use its defaults, such as zoom
            // enabled, rather than ending the flow.
            val preferencesLocally = emptyPreferences()
            this.emit(preferencesLocally)
        }
        else -> {
            Timber.e(e);
            throw e
        };
    }
}
