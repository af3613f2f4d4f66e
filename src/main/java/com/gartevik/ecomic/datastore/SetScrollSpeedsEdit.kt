/*
 * Saves the scroll speed via DataStore.edit; a failed disk write surfaces as an exception from
 * this suspend call.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

internal suspend fun DataStore<Preferences>.editScrollSpeeds(speeds: Float) =
    edit { it.setScrollSpeedsValue(speeds) }
