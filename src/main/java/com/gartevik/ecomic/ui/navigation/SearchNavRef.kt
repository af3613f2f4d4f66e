/*
 * No-argument function value that hands the wrapped controller to SearchNav.navigate to open
 * search.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.search.SearchNav

internal class SearchNavRef(private val receiver: NavHostController) : () -> Unit {

    override fun invoke() {
        SearchNav.navigate(receiver)
    }
}
