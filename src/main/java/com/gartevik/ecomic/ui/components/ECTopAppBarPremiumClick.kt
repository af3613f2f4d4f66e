/*
 * Wraps a DialogStateController as a no-argument function that opens the premium info dialog each
 * time it is invoked.
 */
package com.gartevik.ecomic.ui.components

import com.gartevik.ecomic.ui.app.DialogStateController

class ECTopAppBarPremiumClick(private val controller: DialogStateController) : () -> Unit {
    override fun invoke() {
        controller.showInfoPremiumDialog()
    }
}
