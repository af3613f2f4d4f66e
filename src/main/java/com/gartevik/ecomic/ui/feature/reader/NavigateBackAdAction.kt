/*
 * Wraps the back-navigation callback as the action handed to AdManager.showInterstitial.
 */
package com.gartevik.ecomic.ui.feature.reader

internal class NavigateBackAdAction(private val onNavigateBack: () -> Unit) : () -> Unit {
    override fun invoke() {
        onNavigateBack()
    }
}
