/*
 * Contract for reading and saving the cached list of popular comic stories.
 */
package com.gartevik.ecomic.datastore

import com.gartevik.ecomic.model.entities.ComicEntity

interface StoriesDataStore {
    suspend fun getPopularStories(): List<ComicEntity>
    suspend fun setPopularStories(stories: List<ComicEntity>)
}
