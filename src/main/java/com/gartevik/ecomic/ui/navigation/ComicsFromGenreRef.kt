/*
 * Wraps a NavHostController as a one-argument function that opens the comics screen for the given
 * GenreEntity.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.ui.feature.comics.navigateToComics

private class ComicsFromGenreRef(private val receiver: NavHostController) :
    (GenreEntity) -> Unit {
    override fun invoke(p1: GenreEntity) {
        receiver.navigateToComics(genre = p1)
    }
}
