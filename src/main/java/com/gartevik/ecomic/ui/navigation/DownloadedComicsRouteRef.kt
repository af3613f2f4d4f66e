/*
 * Wraps a NavHostController as a no-argument function that opens the downloaded comics route.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

private class DownloadedComicsRouteRef(private val receiver: NavHostController) : () -> Unit {
    override fun invoke() {
        receiver.navigate("comics_downloaded")
    }
}
