/*
 * Adapts the dialog controller into a no-argument callback that shows its confirm-remove-ads
 * dialog state.
 */
package com.gartevik.ecomic.ui.feature.home

import com.gartevik.ecomic.ui.app.DialogStateController

class ConfirmRemoveAdsDialogAction(private val receiver: DialogStateController) : () -> Unit {
    override fun invoke() {
        receiver.confirmRemoveAdsDialogState.value.show()
    }
}
