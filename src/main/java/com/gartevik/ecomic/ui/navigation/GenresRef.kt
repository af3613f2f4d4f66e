/*
 * Function value that takes a RepositoryType and sends the wrapped controller to the genres screen
 * for that type.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.ui.feature.genres.navigateToGenres

internal class GenresRef(private val receiver: NavHostController) : (RepositoryType) -> Unit {

    override fun invoke(type: RepositoryType) {
        receiver.navigateToGenres(type)
    }
}
