/*
 * Back action from search: pops the held controller's back stack.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

internal class SearchBack(private val receiver: NavHostController) : () -> Unit {
  override fun invoke() {
    receiver.popBackStack()
  }
}
