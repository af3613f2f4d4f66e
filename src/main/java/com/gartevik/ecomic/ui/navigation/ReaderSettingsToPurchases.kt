package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.purchases.navigateToPurchases

/**
 * Same target as HomeToPurchases, bound to its own controller instance.
 */
internal class ReaderSettingsToPurchases(private val receiver: NavHostController) : () -> Unit {
  /**
   * Route and options stay in navigateToPurchases, so changing them there changes this callback
   * too.
   */
  override fun invoke() {
    receiver.navigateToPurchases()
  }
}
