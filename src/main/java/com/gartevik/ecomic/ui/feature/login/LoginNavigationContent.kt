/*
 * Serves as a navigation destination's content: it ignores the animation scope and back-stack
 * entry and picks a screen by classId, giving it the same modifier and back and done callbacks.
 */
package com.gartevik.ecomic.ui.feature.login

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.gartevik.ecomic.ui.feature.purchases.PurchasesRouter
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsRoot

internal class LoginNavigationContent(
    private val classId: Int,
    private val modifier: Modifier,
    private val onBack: () -> Unit,
    private val onDone: () -> Unit,
): @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Example: 0 shows login, 1 shows purchases, and any other value such as 2 or -1 shows
        // reader settings with a null second argument.
        when(classId) {
            0 -> LoginRoute(modifier, onBack, onDone)
            1 -> PurchasesRouter(modifier, onBack, onDone)
            else -> ReaderSettingsRoot(modifier, null, onBack, onDone)
        }
    }
}
