/*
 * Wraps the title-click callback as the action handed to AdManager.showInterstitial.
 */
package com.gartevik.ecomic.ui.feature.reader

internal class TitleClickAdAction(private val onTitleClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onTitleClick()
    }
}
