/*
 * Handles errors from a Preferences flow: an IOException becomes one empty Preferences emission,
 * and any other exception is logged through Timber and rethrown.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class ObserverBackgroundArgbColorCatch: suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Preferences>, exception: Throwable) {
        // Emitting empty preferences makes later key lookups yield null instead of ending
        // collection.
        if(exception is IOException) {
            val defaultPreference = emptyPreferences()
            collector.emit(defaultPreference)
        } else {
            Timber.e(exception)
            throw exception
        }
    }
}
