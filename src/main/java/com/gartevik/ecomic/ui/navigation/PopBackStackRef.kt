/*
 * Wraps a NavHostController as a no-argument function that pops the current back stack entry.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

private class PopBackStackRef(private val receiver: NavHostController) : () -> Unit {
    override fun invoke() {
        receiver.popBackStack()
    }
}
