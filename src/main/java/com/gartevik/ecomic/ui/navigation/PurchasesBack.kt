/*
 * Pops the controller's back stack once when invoked; the Boolean result is dropped.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

internal class PurchasesBack(private val receiver: NavHostController) : () -> Unit {
  override fun invoke() {
    receiver.popBackStack()
  }
}
