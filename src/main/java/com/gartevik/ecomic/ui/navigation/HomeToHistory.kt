/*
 * Home callback that navigates to the history route by name.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

@Suppress("ClassName")
internal class HomeToHistory(
    receiver: NavHostController
) : () -> Unit by {
    receiver.navigate("history")
}
