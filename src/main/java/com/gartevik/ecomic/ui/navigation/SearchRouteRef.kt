/*
 * Wraps a NavHostController as a no-argument function that opens the search route.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

private class SearchRouteRef(private val receiver: NavHostController) : () -> Unit {
    override fun invoke() {
        receiver.navigate("search")
    }
}
