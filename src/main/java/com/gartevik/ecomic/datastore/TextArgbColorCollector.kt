/*
 * Lets preferences be collected straight into a nullable Int collector, passing on the stored text
 * colour, or null when the key is unset.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TextArgbColorCollector constructor(private val collector: FlowCollector<Int?>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ReaderSettingsDataStoreImpl.PreferencesKey.textArgbColor])
    }
}
