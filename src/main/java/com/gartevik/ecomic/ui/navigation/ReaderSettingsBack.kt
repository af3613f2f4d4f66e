/*
 * Back action from reader settings: pops the held controller's back stack once.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

internal class ReaderSettingsBack(private val receiver: NavHostController) : () -> Unit {
  override fun invoke() {
    receiver.popBackStack()
  }
}
