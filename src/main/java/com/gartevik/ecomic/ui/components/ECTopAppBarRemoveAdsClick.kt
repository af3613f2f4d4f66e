/*
 * Adapts a DialogStateController into a no-argument function that shows the remove-ads info dialog
 * state when called.
 */
package com.gartevik.ecomic.ui.components

import com.gartevik.ecomic.ui.app.DialogStateController

class ECTopAppBarRemoveAdsClick(private val controller: DialogStateController) : () -> Unit {
    override fun invoke() {
        controller.infoRemoveAdsDialogState.show()
    }
}
