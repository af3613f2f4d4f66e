/*
 * Saves the image zoom flag through an atomic DataStore.edit call and returns the resulting
 * Preferences snapshot.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

internal suspend fun DataStore<Preferences>.editImageZoomEnable(isImageZoomEnable: Boolean) =
    edit { it.setImageZoomEnableValue(isImageZoomEnable) }
