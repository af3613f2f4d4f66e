/*
 * Wraps a NavHostController as a callback that takes a RepositoryType and opens the genres screen
 * for it.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.ui.feature.genres.navigateToGenres

/** Opens the genres screen for the given repository type. */
internal class EComicNavHostKt_EComicNavHost_5_4(private val navHostController: NavHostController) :
    (RepositoryType) -> Unit {
    override fun invoke(repositoryType: RepositoryType) {
        // The repository type is handed to navigateToGenres as received.
        navHostController.navigateToGenres(repositoryType)
    }
}
