/*
 * Login callback that navigates to the sign_up route with no navigation options.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

internal class LoginToSignUp(private val receiver: NavHostController) : () -> Unit {
  override fun invoke() {
    receiver.navigate("sign_up", null)
  }
}
