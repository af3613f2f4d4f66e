/*
 * Wraps a NavHostController as a no-argument callback; each invocation calls navigateToPurchases
 * to open the purchases screen.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.purchases.navigateToPurchases

/** Opens the purchases screen. */
internal class EComicNavHostKt_EComicNavHost_5_35(private val navHostController: NavHostController) :
    () -> Unit {
    override fun invoke() {
        navHostController.navigateToPurchases()
    }
}
