/*
 * Stores the font size under PreferencesKey.fontSize in mutable preferences, overwriting any
 * earlier value.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.MutablePreferences
import com.gartevik.ecomic.datastore.ReaderSettingsDataStoreImpl.PreferencesKey

internal fun MutablePreferences.setFontSizeValue(size: Int) {
  this[PreferencesKey.fontSize] = size
}
