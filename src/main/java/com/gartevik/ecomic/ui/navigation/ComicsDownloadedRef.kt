/*
 * Function value that sends the wrapped controller to the "comics_downloaded" route when invoked.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

internal class ComicsDownloadedRef(private val receiver: NavHostController) : () -> Unit {

    override fun invoke() {
        receiver.navigate("comics_downloaded")
    }
}
