/*
 * Records that the guideline has been shown by setting the isGuidelineShown flag.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

/**
 * This only ever writes true, so it never clears the flag.
 */
suspend fun DataStore<Preferences>.writeGuidelineShown() = edit { preferences ->
    preferences[ReaderSettingsDataStoreImpl.PreferencesKey.isGuidelineShown] = true
}
