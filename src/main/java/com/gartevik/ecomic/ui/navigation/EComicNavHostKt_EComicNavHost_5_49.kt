/*
 * Wraps a NavHostController as a no-argument callback; calling it opens the login screen through
 * navigateToLogin.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.login.navigateToLogin

/** Opens the login screen. */
internal class EComicNavHostKt_EComicNavHost_5_49(private val navHostController: NavHostController) :
    () -> Unit {
    override fun invoke() {
        navHostController.navigateToLogin()
    }
}
