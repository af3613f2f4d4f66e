/*
 * Function object that forwards each invocation to the stored back callback.
 */
package com.gartevik.ecomic.ui.feature.comics

internal class TopAppBarComicsBackAction(private val onBack: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onBack()
    }
}
