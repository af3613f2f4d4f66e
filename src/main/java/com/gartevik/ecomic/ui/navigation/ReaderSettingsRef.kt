/*
 * Wraps a NavHostController as a no-argument function that opens reader settings through
 * ReaderSettingsNav.navigate.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsNav

internal class ReaderSettingsRef(private val receiver: NavHostController) : () -> Unit {

    override fun invoke() {
        ReaderSettingsNav.navigate(receiver)
    }
}
