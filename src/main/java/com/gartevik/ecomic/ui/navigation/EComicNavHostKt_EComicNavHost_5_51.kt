/*
 * Turns a NavHostController into a no-argument callback for the "sign_up" route.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

/** Opens the sign-up screen. */
internal class EComicNavHostKt_EComicNavHost_5_51(private val navHostController: NavHostController) :
    () -> Unit {
    override fun invoke() {
        // navigate by route fails if the graph has no destination registered as "sign_up".
        navHostController.navigate("sign_up")
    }
}
