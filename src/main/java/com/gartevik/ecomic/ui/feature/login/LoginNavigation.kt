/*
 * Navigates to the "login" route, passing the optional NavOptions through to navigate.
 */
package com.gartevik.ecomic.ui.feature.login

import androidx.navigation.NavController
import androidx.navigation.NavOptions

fun NavController.navigateToLogin(navOptions: NavOptions? = null) = navigate("login", navOptions)
