/*
 * Wraps a NavHostController as a GenreEntity callback that opens the comics list for the chosen
 * genre.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.ui.feature.comics.navigateToComics

/** Opens the comics list for a genre. */
internal class EComicNavHostKt_EComicNavHost_5_43(private val navHostController: NavHostController) :
    (GenreEntity) -> Unit {
    override fun invoke(genreEntity: GenreEntity) {
        // The genre is forwarded to navigateToComics as given.
        navHostController.navigateToComics(genreEntity)
    }
}
