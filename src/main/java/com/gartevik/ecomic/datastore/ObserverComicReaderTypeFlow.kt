/*
 * Maps each upstream Preferences snapshot to an ImageReaderType parsed from the stored enum name,
 * emitting one value per snapshot.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.Preferences
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserverComicReaderTypeFlow(private val upstream: Flow<Preferences>): Flow<ImageReaderType> {
    override suspend fun collect(collector: FlowCollector<ImageReaderType>) {
        upstream.collect { preferences ->
            val comicReaderTypeName = preferences[ReaderSettingsDataStoreImpl.PreferencesKey.comicReaderType]
            // An absent key, as in empty preferences, falls back to WEBTOON, while a stored name
            // that matches no constant makes valueOf throw IllegalArgumentException.
            val comicReaderType = if(comicReaderTypeName == null) ImageReaderType.WEBTOON else ImageReaderType.valueOf(comicReaderTypeName)
            collector.emit(comicReaderType)
        }
    }
}
