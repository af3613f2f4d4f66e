/*
 * Caches popular comic stories in a preferences DataStore as one JSON string, along with the day
 * they were saved, encoded as a ddMMyyyy number. Reads return an empty list unless the saved day
 * equals today. Writes go through that same read, so a previous day's cache is replaced rather
 * than extended.
 */
package com.gartevik.ecomic.datastore

import android.content.Context
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.model.entities.ComicEntity
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private val Context.storiesDataStore by preferencesDataStore("refs_stories")
private val simpleDateFormat = SimpleDateFormat("ddMMyyyy", Locale.US)

class StoriesDataStoreImpl(context: Context) : StoriesDataStore {

    object PreferencesKey {
        val popularStories = stringPreferencesKey("popular_stories")
        val popularTimeUpdate = longPreferencesKey("popular_time_update")
    }

    private val storiesDataStore = context.storiesDataStore

    override suspend fun getPopularStories(): List<ComicEntity> = withIOContext {
        try {
            // Today as a ddMMyyyy number; only equality is tested, so it does not matter that this
            // digit order does not sort chronologically.
            val currentDate = simpleDateFormat.format(Date()).toLongOrNull() ?: 0L
            val timeUpdated = storiesDataStore.data.first()[PreferencesKey.popularTimeUpdate] ?: 0L

            // The cached list is only valid on the day it was saved
            if (timeUpdated == 0L || timeUpdated != currentDate) return@withIOContext emptyList()

            val popularStats = storiesDataStore.data.first()[PreferencesKey.popularStories]
            popularStats?.let { Json.decodeFromString(ListSerializer(ComicEntity.serializer()), it) } ?: emptyList()
        } catch (e: Exception) {
            Timber.e(e)
            emptyList<ComicEntity>()
        }
    }

    override suspend fun setPopularStories(stories: List<ComicEntity>) {
        withIOContext {
            storiesDataStore.edit {
                // Empty input writes nothing, which also keeps stories.first() below from
                // throwing.
                if (stories.isEmpty()) return@edit

                val currentDate = simpleDateFormat.format(Date()).toLongOrNull() ?: 0L
                val timeUpdated = storiesDataStore.data.first()[PreferencesKey.popularTimeUpdate] ?: 0L

                // Returns an empty list for a previous day's cache, so stale stories are dropped
                // instead of merged.
                val currentStories = getPopularStories()
                val source = stories.first().comicSource

                // Skip if today's cache already holds stories from this source
                if (currentStories.isNotEmpty() && currentStories.any { it.comicSource == source }
                    && timeUpdated != 0L && timeUpdated == currentDate) return@edit

                // New stories go ahead of those already cached for today from other sources.
                val updatedStories = stories + currentStories

                it[PreferencesKey.popularStories] =
                    Json.encodeToString(ListSerializer(ComicEntity.serializer()), updatedStories)
                // Stamping the day lets reads reject this cache on any later day.
                it[PreferencesKey.popularTimeUpdate] = currentDate
            }
        }
    }
}
