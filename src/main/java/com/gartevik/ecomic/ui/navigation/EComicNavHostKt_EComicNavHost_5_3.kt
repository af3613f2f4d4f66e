/*
 * Turns a NavHostController into a no-argument callback for the "history" route.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

/** Opens the history screen. */
internal class EComicNavHostKt_EComicNavHost_5_3(private val navHostController: NavHostController) :
    () -> Unit {
    override fun invoke() {
        // navigate by route fails if the graph has no destination registered as "history".
        navHostController.navigate("history")
    }
}
