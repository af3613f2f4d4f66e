/*
 * Persists the chosen ImageReaderType under the comicReaderType preferences key as its name
 * string.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType

/**
 * Stores the name string rather than the object, because preferences keys only hold primitive and
 * string values.
 */
suspend fun DataStore<Preferences>.writeComicReaderType(imageReaderType: ImageReaderType) =
    edit { preferences ->
        preferences[ReaderSettingsDataStoreImpl.PreferencesKey.comicReaderType] = imageReaderType.name
    }
