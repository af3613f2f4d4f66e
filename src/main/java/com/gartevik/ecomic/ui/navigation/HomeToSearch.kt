/*
 * Home callback that leaves the route to SearchNav.navigate, handing it this controller.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.search.SearchNav

internal class HomeToSearch(private val receiver: NavHostController) : () -> Unit {
  override fun invoke() {
    SearchNav.navigate(receiver)
  }
}
