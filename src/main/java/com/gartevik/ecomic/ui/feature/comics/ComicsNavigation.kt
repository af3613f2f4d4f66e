/*
 * Builds the "comics" route and navigates to it, in the segment order catalog type, genre key,
 * source, repository type and keyword. The full overload encodes the values and builds the path.
 * The short overload fills in defaults and forwards to it. The GenreEntity overload first turns
 * the genre key into a CatalogType and then picks one of the other two.
 */
package com.gartevik.ecomic.ui.feature.comics

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.orDefaultSource
import java.net.URLEncoder

/**
 * The caller picks the catalog type string. Only the genre key and keyword are encoded; the
 * catalog type and comic source go into the path as they are.
 */
fun NavController.navigateToComics(
    catalogType: String,
    genreKey: String,
    comicSource: String,
    keyword: String,
    repositoryType: RepositoryType,
    navOptions: NavOptions?,
) {
    // The genre key and keyword are URL-encoded so a slash or space in them cannot split or break
    // the route path.
    val encodedGenreKey = URLEncoder.encode(genreKey, "UTF-8")
    // Navigation does not decode "+", so the keyword's spaces are sent as "%20".
    val encodedKeyword = URLEncoder.encode(keyword, "UTF-8").replace("+", "%20")
    // For example, the keyword "a b/c" becomes "a%20b%2Fc". The source segment comes from
    // orDefaultSource, called with true only for COMIC repositories.
    navigate(
        "comics/$catalogType/$encodedGenreKey/" +
            "${comicSource.orDefaultSource(repositoryType == RepositoryType.COMIC)}/${repositoryType.name}/$encodedKeyword",
        navOptions,
    )
}

/**
 * With only a catalog type given, the route gets source "Unknown", the COMIC repository and
 * keyword "Unknown".
 */
fun NavController.navigateToComics(
    catalogType: String,
    comicSource: String = "Unknown",
    repositoryType: RepositoryType = RepositoryType.COMIC,
    keyword: String = "Unknown",
) {
    // The genre key is always "Unknown" here, and navOptions is null.
    navigateToComics(catalogType, "Unknown", comicSource, keyword, repositoryType, null)
}

/**
 * Keys matching no negated ordinal become GENRES. Since -0 is 0, the entry with ordinal zero
 * matches the key "0".
 */
fun NavController.navigateToComics(genre: GenreEntity) {
    // Catalog entries use the negated ordinal of their CatalogType as genre key
    val catalogType = when (genre.key) {
        (-CatalogType.NEWEST.ordinal).toString() -> CatalogType.NEWEST
        (-CatalogType.UPDATED.ordinal).toString() -> CatalogType.UPDATED
        (-CatalogType.RATING.ordinal).toString() -> CatalogType.RATING
        (-CatalogType.COMPLETED.ordinal).toString() -> CatalogType.COMPLETED
        (-CatalogType.ONGOING.ordinal).toString() -> CatalogType.ONGOING
        (-CatalogType.PAUSED.ordinal).toString() -> CatalogType.PAUSED
        (-CatalogType.ABANDONED.ordinal).toString() -> CatalogType.ABANDONED
        else -> CatalogType.GENRES
    }
    // POPULARITY is listed but never produced by the mapping above.
    when (catalogType) {
        // Catalog entries keep the genre's repository type. They drop its comic source, so source
        // and keyword take the "Unknown" defaults.
        CatalogType.NEWEST,
        CatalogType.UPDATED,
        CatalogType.POPULARITY,
        CatalogType.RATING,
        CatalogType.ONGOING,
        CatalogType.PAUSED,
        CatalogType.ABANDONED,
        CatalogType.COMPLETED -> navigateToComics(
            catalogType = catalogType.name,
            repositoryType = genre.repositoryType,
        )

        else -> {
            // A genre whose key fails isValid falls back to the NEWEST catalog with every default,
            // including the COMIC repository, whatever the genre's own repository type.
            if (genre.key.isValid()) navigateToComics(
                catalogType = CatalogType.GENRES.name,
                genreKey = genre.key,
                comicSource = genre.comicSource,
                keyword = "Unknown",
                repositoryType = genre.repositoryType,
                navOptions = null,
            )
            else navigateToComics(CatalogType.NEWEST.name)
        }
    }
}
