/*
 * When invoked, sends the held controller to the login destination through navigateToLogin, with
 * no arguments.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.login.navigateToLogin

internal class PurchasesToLogin(private val receiver: NavHostController) : () -> Unit {
  override fun invoke() {
    receiver.navigateToLogin()
  }
}
