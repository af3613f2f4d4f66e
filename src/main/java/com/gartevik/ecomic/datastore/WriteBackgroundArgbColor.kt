/*
 * Persists a color Int under the backgroundArgbColor preferences key.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

/**
 * The Int is stored as given and replaces any earlier value for this key.
 */
suspend fun DataStore<Preferences>.writeBackgroundArgbColor(argbColor: Int) =
    edit { preferences ->
        preferences[ReaderSettingsDataStoreImpl.PreferencesKey.backgroundArgbColor] = argbColor
    }
