/*
 * Callback that sends one fixed ReaderIntents value to the view model's processIntent.
 */
package com.gartevik.ecomic.ui.feature.reader

internal class ReaderScreenIntentAction(
    private val viewModel: BaseReaderScreenViewModel,
    private val intent: ReaderIntents
) : () -> Unit {
    override fun invoke() {
        viewModel.processIntent(intent)
    }
}
