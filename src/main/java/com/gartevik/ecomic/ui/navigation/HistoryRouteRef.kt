/*
 * Wraps a NavHostController as a no-argument function that opens the history route.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

private class HistoryRouteRef(private val receiver: NavHostController) : () -> Unit {
    override fun invoke() {
        receiver.navigate("history")
    }
}
