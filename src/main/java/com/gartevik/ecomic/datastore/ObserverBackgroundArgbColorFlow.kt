/*
 * Turns each upstream Preferences snapshot into the stored background ARGB color.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserverBackgroundArgbColorFlow(private val upstream: Flow<Preferences>): Flow<Int?> {

    override suspend fun collect(collector: FlowCollector<Int?>) {
        upstream.collect { preferences ->
            val backgroundArgbColor = preferences[ReaderSettingsDataStoreImpl.PreferencesKey.backgroundArgbColor]
            collector.emit(backgroundArgbColor)
        }
    }
}
