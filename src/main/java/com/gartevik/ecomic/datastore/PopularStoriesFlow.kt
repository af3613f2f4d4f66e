/*
 * Turns a stream of preferences into a stream of popular-story lists, decoding the stored JSON
 * string once per upstream emission.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.Preferences
import com.gartevik.ecomic.model.entities.ComicEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class PopularStoriesFlow(private val upstream: Flow<Preferences>) : Flow<List<ComicEntity>> {
    override suspend fun collect(collector: FlowCollector<List<ComicEntity>>) {
        upstream.collect {
            val stories = it[StoriesDataStoreImpl.PreferencesKey.popularStories]

            // A missing key yields an empty list; unlike getPopularStories, no same-day check is
            // made, so older stories still come through.
            collector.emit(stories?.let { Json.decodeFromString(ListSerializer(ComicEntity.serializer()), it) } ?: emptyList())
        }
    }
}
