package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

/** Goes back to the previous screen. */
internal class EComicNavHostKt_EComicNavHost_5_50(private val navHostController: NavHostController) :
    () -> Unit {
    /**
     * The Boolean result is dropped, so a pop with nothing to go back to fails silently.
     */
    override fun invoke() {
        navHostController.popBackStack()
    }
}
