/*
 * Comic detail callback that opens the comics list for the genre it receives, through
 * navigateToComics on the controller.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.ui.feature.comics.navigateToComics

@Suppress("ClassName")
internal class ComicDetailToComics(
    receiver: NavHostController,
) : (GenreEntity) -> Unit by { genre -> receiver.navigateToComics(genre) }
