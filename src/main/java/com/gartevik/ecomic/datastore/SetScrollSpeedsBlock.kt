/*
 * Writes the Float scroll speed under PreferencesKey.scrollSpeeds unchanged, with no range check
 * or clamping.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.MutablePreferences
import com.gartevik.ecomic.datastore.ReaderSettingsDataStoreImpl.PreferencesKey

internal fun MutablePreferences.setScrollSpeedsValue(speeds: Float) {
  this[PreferencesKey.scrollSpeeds] = speeds
}
