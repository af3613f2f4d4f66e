/*
 * Recovers a Preferences flow from errors: an IOException yields one empty Preferences emission,
 * and other exceptions are logged via Timber and thrown again.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class ObserverFontSizeCatch: suspend (FlowCollector<Preferences>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Preferences>, exception: Throwable) {
        // The empty emission lets every key read downstream come back null, so defaults apply.
        if(exception is IOException) {
            val defaultPreference = emptyPreferences()
            collector.emit(defaultPreference)
        } else {
            Timber.e(exception)
            throw exception
        }
    }
}
