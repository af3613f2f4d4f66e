/*
 * Login back callback that pops one entry off the controller's back stack.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

internal class LoginBack(private val receiver: NavHostController) : () -> Unit {
  override fun invoke() {
    receiver.popBackStack()
  }
}
