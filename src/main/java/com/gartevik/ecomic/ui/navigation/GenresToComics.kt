/*
 * Genres callback that opens the comics list for the chosen genre entity by calling
 * navigateToComics on the controller.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.ui.feature.comics.navigateToComics

internal class GenresToComics(private val receiver: NavHostController) :
    (GenreEntity) -> Unit {
  override fun invoke(entity: GenreEntity) {
    receiver.navigateToComics(entity)
  }
}
