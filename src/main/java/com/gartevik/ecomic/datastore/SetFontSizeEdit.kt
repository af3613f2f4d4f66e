/*
 * Saves the font size by running setFontSizeValue inside one atomic, suspending DataStore.edit
 * transaction.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

internal suspend fun DataStore<Preferences>.editFontSize(size: Int) = edit { it.setFontSizeValue(size) }
