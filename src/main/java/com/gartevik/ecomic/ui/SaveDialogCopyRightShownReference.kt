/*
 * Wraps the view model's saveDialogCopyRightShown as a no-argument function and forwards each call
 * to it.
 */
package com.gartevik.ecomic.ui

private class SaveDialogCopyRightShownReference(
   private val receiver: EComicAppViewModel,
) : () -> Unit {

    override fun invoke() {
        receiver.saveDialogCopyRightShown()
    }
}
