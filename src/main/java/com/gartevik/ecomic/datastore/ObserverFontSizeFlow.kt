/*
 * Maps each upstream Preferences snapshot to the stored font size, emitting one Int per snapshot.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserverFontSizeFlow(private val upstream: Flow<Preferences>): Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect { preferences ->
            val fontSize = preferences[ReaderSettingsDataStoreImpl.PreferencesKey.fontSize] ?: 14
            collector.emit(fontSize)
        }
    }
}
