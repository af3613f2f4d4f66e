package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.SuggestionEntity
import timber.log.Timber

/**
 * Main function to generate suggestions, implementing a hybrid approach.
 */
internal suspend fun ComicRepositoryImpl.generateSuggestions(): List<ComicDetailEntity> {
    Timber.d("generateSuggestions() entry")
    val currentTime = System.currentTimeMillis()
    val source = if (reposType == RepositoryType.COMIC) getOrDefaultSource(null) else "NOVELVN"
    // Old suggestions for this source are removed first, so an early empty return leaves none
    // stored.
    suggestionDao.clearSuggestions(source)
    val comicsBase = fetchComicBase(source)
    Timber.d("generateSuggestions comicsBase ${comicsBase.isEmpty()}")
    if (comicsBase.isEmpty()) return emptyList()

    // Step 1: Extract, deduplicate genres from base list
    val genres = comicsBase.flatMap { it.genres }
    // Genres are deduplicated by id; only ids are compared when filtering below.
    val uniqueGenres = genres.distinctBy { it.id }
    var suggestions = listOf<ComicDetailEntity>()
    // Only these two sources ask the parser for suggestions; others go straight to the fallback.
    if (source == "NETTRUYEN" || source == "NOVELVN") {
        suggestions = createParser(source).getSuggestions(uniqueGenres)
            .map { it.copy(source = source) }
    }
    // When the parser returns nothing, hot comics are used, then favorites if those are empty too.
    if (suggestions.isEmpty()) {
        var bestComics = fetchHotComics24h(source, comicsBase)
        if (bestComics.isEmpty()) {
            bestComics = fetchFavoriteComics(source, comicsBase)
        }

        // Step 4: Filter by related genres
        suggestions = bestComics
            .sortedByDescending { it }
            .filter { comic ->
                // Check if this comic has at least one genre matching base comics
                val comicGenres = comic.genres
                // A comic with no genres, none sharing an id with the base list, or marked NSFW is
                // dropped.
                comicGenres.isNotEmpty() && comicGenres.any { genre ->
                    uniqueGenres.any { it.id == genre.id }
                } && !comic.isNsfw
            }
    }


    // Step 5: Create suggestions and save
    val result = suggestions.map { comic ->
        val suggestion = SuggestionEntity(
            comicId = comic.id,
            lastChapterIndex = comic.chapters.size,
            source = source,
            isRead = false,
            timestamp = currentTime
        )
        // Each comic detail is saved before its suggestion row, one pair at a time.
        saveComicDetailToDb(comic)
        suggestionDao.insertsOrReplace(suggestion)
        comic
    }
    return result
}
