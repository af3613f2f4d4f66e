/*
 * Comic detail back callback that pops one entry off the controller's back stack.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController

@Suppress("ClassName")
internal class ComicDetailBack(
    receiver: NavHostController,
) : () -> Unit by { receiver.popBackStack() }
