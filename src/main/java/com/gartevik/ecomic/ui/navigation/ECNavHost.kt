/*
 * Hosts the navigation graph in a NavHost that starts at HomeNav and turns off enter and exit
 * animations. Its destinations come from navGraph, which is given the controller, the modifier and
 * the flag.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

@Composable
fun ECNavHost(modifier: Modifier, navController: NavHostController, othersFlag: Boolean) {
    NavHost(
        navController = navController,
        startDestination = HomeNav,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        builder = navGraph(navController, modifier, othersFlag),
    )
}
