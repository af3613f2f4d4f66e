package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import java.io.IOException

// Read failures fall back to empty preferences; anything else is logged and rethrown
internal suspend fun FlowCollector<Preferences>.handlePopularStoriesError(e: Throwable) {
    if (e is IOException) {
        val emptyPreference = emptyPreferences()
        emit(emptyPreference)
    } else {
        Timber.e(e)
        throw e
    }
}
