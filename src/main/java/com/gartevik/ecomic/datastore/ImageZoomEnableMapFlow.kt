/*
 * Turns each preferences snapshot from the upstream flow into one Boolean for the image zoom
 * setting, so every collection of this flow runs its own upstream collection.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ImageZoomEnableMapFlow constructor(private val upstream: Flow<Preferences>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { value ->
            run {
                // Image zoom stays enabled unless explicitly turned off
                val valueLocally = value[ReaderSettingsDataStoreImpl.PreferencesKey.imageZoomEnable] ?: true
                // Emits once per upstream value, even when the flag has not changed.
                collector.emit(valueLocally)
            }
        }
    }
    
}
