/*
 * Wraps a NavHostController as a no-argument function that navigates to the login screen.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.login.navigateToLogin

internal class LoginRef(private val receiver: NavHostController) : () -> Unit {

    override fun invoke() {
        receiver.navigateToLogin()
    }
}
