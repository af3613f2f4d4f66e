/*
 * Stores a packed ARGB color Int under PreferencesKey.textArgbColor, overwriting whatever color
 * was saved before.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.MutablePreferences
import com.gartevik.ecomic.datastore.ReaderSettingsDataStoreImpl.PreferencesKey

internal fun MutablePreferences.setTextArgbColorValue(argbColor: Int) {
  this[PreferencesKey.textArgbColor] = argbColor
}
