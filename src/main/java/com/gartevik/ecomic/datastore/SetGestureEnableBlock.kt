/*
 * Stores the gesture flag under PreferencesKey.gestureEnable; editGestureEnable calls it inside
 * its edit block.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.MutablePreferences
import com.gartevik.ecomic.datastore.ReaderSettingsDataStoreImpl.PreferencesKey

internal fun MutablePreferences.setGestureEnableValue(isGestureEnable: Boolean) {
  this[PreferencesKey.gestureEnable] = isGestureEnable
}
