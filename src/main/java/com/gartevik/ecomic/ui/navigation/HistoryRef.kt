package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

/**
 * Function value that sends the wrapped controller to the "history" route when invoked.
 */
internal class HistoryRef(private val receiver: NavHostController) : () -> Unit {

    override fun invoke() {
        receiver.navigate("history")
    }
}
