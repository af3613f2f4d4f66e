/*
 * Persists the auto-scroll flag under the autoScrollEnable preferences key.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

/**
 * Suspends until DataStore's edit transaction has written the new value.
 */
suspend fun DataStore<Preferences>.writeAutoScrollEnable(isAutoScroll: Boolean) =
    edit { preferences ->
        preferences[ReaderSettingsDataStoreImpl.PreferencesKey.autoScrollEnable] = isAutoScroll
    }
