/*
 * Saves the gesture flag by applying setGestureEnableValue inside DataStore.edit, which suspends
 * until the change is written.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

internal suspend fun DataStore<Preferences>.editGestureEnable(isGestureEnable: Boolean) =
    edit { it.setGestureEnableValue(isGestureEnable) }
