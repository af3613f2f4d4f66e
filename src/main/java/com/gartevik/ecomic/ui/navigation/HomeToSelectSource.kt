/*
 * Home callback that navigates to the select_source route with no navigation options.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

internal class HomeToSelectSource(private val receiver: NavHostController) : () -> Unit {
  override fun invoke() {
    receiver.navigate("select_source", null)
  }
}
