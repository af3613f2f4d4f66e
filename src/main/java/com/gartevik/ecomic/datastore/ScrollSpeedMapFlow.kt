/*
 * Turns each preferences snapshot from the upstream flow into one Float scroll speed, so every
 * collection of this flow runs its own upstream collection.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScrollSpeedMapFlow constructor(private val upstream: Flow<Preferences>) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect { value ->
            run {
                // Unset scroll speed defaults to 1x
                val valueLocally = value[ReaderSettingsDataStoreImpl.PreferencesKey.scrollSpeeds] ?: 1f
                // Collection ends only when the upstream completes or throws.
                collector.emit(valueLocally)
            }
        }
    }

}
