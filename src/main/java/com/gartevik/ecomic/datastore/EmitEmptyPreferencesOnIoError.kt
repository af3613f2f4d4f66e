package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Meant for a catch block: an IOException becomes one empty Preferences, so readers fall back to
 * defaults instead of failing.
 */
suspend fun FlowCollector<Preferences>.emitEmptyPreferencesOnIoError(
    exception: Throwable,
) {
    when (exception) {
        is IOException -> {
            // Emit empty preferences only when an IOException is thrown;
            // all other exceptions are logged and rethrown
            emit(emptyPreferences())
        }
        else -> {
            // Any other exception is logged, then rethrown so the flow still fails.
            Timber.e(exception)
            throw exception
        }
    }
}
