/*
 * Adds a NavController extension that navigates to the "purchases" route, passing any navigation
 * options through.
 */
package com.gartevik.ecomic.ui.feature.purchases

import androidx.navigation.NavController
import androidx.navigation.NavOptions

fun NavController.navigateToPurchases(navOptions: NavOptions? = null) {
  navigate("purchases", navOptions)
}
