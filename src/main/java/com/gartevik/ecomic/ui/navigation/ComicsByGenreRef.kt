/*
 * Wraps a NavHostController as a function taking a GenreEntity; each call navigates to the comics
 * screen for that genre.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.ui.feature.comics.navigateToComics

internal class ComicsByGenreRef(private val receiver: NavHostController) : (GenreEntity) -> Unit {

    override fun invoke(genre: GenreEntity) {
        receiver.navigateToComics(genre)
    }
}
