/*
 * Home callback that opens the genres screen for the repository type it is given.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.ui.feature.genres.navigateToGenres

@Suppress("ClassName")
internal class HomeToGenres(
    receiver: NavHostController,
) : (RepositoryType) -> Unit by { type -> receiver.navigateToGenres(type) }
