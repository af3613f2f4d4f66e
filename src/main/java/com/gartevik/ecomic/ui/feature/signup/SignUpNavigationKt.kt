/*
 * Ties the sign-up screen to the string route "sign_up". One function navigates there; the other
 * registers the destination and passes the caller's modifier and success callback on to
 * SignUpRoute.
 */
package com.gartevik.ecomic.ui.feature.signup

import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.compose.composable

const val signUpNavigationRoute = "sign_up"

/**
 * Passing null options navigates with the NavController's defaults.
 */
fun NavController.navigateToSignUp(navOptions: NavOptions? = null) =
    navigate(signUpNavigationRoute, navOptions)

fun NavGraphBuilder.signUpNavigationScreen(
    modifier: Modifier,
    onSignUpSuccess: () -> Unit
) {
    composable(
        route = signUpNavigationRoute,
    ) {
        SignUpRoute(
            modifier = modifier,
            onSignUpSuccess = { onSignUpSuccess() },
        )
    }
}
