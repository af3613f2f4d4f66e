/*
 * Home callback that takes no arguments and opens the purchases screen through navigateToPurchases
 * on the controller.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.purchases.navigateToPurchases

internal class HomeToPurchases(private val receiver: NavHostController) : () -> Unit {
  override fun invoke() {
    receiver.navigateToPurchases()
  }
}
