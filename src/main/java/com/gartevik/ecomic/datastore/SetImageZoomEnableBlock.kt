/*
 * Sets the image zoom flag under PreferencesKey.imageZoomEnable, replacing any stored value;
 * nothing is saved until the edit commits.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.MutablePreferences
import com.gartevik.ecomic.datastore.ReaderSettingsDataStoreImpl.PreferencesKey

internal fun MutablePreferences.setImageZoomEnableValue(isImageZoomEnable: Boolean) {
  this[PreferencesKey.imageZoomEnable] = isImageZoomEnable
}
