/*
 * Home callback that navigates to the comics_downloaded route with no navigation options.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

internal class HomeToComicsDownloaded(private val receiver: NavHostController) : () -> Unit {
  override fun invoke() {
    receiver.navigate("comics_downloaded", null)
  }
}
