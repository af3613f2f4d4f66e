/*
 * Adds a NavController shortcut that opens the genres route for one repository type.
 */
package com.gartevik.ecomic.ui.feature.genres

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.gartevik.ecomic.model.RepositoryType

/**
 * Easily navigate to the genres.
 */
fun NavController.navigateToGenres(repositoryType: RepositoryType, navOptions: NavOptions? = null)
{
    // Puts the enum name in the route, which RepositoryType.valueOf turns back into the constant.
    this.navigate("genres/${repositoryType.name}", navOptions)
}
