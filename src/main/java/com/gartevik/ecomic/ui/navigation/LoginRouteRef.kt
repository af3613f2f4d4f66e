/*
 * Wraps a NavHostController as a no-argument function that opens the login screen through its
 * navigation helper.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.login.navigateToLogin

private class LoginRouteRef(private val receiver: NavHostController) : () -> Unit {
    override fun invoke() {
        receiver.navigateToLogin()
    }
}
