/*
 * Adapts the dialog controller into a no-argument callback that shows its privacy-policy dialog
 * state.
 */
package com.gartevik.ecomic.ui.feature.home

import com.gartevik.ecomic.ui.app.DialogStateController

class PrivacyPolicyDialogAction(private val receiver: DialogStateController) : () -> Unit {
    override fun invoke() {
        receiver.privacyPolicyDialogState.value.show()
    }
}
