/*
 * Saves the text color by running setTextArgbColorValue inside DataStore.edit, which returns the
 * updated Preferences once written.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

internal suspend fun DataStore<Preferences>.editTextArgbColor(argbColor: Int) =
    edit { it.setTextArgbColorValue(argbColor) }
