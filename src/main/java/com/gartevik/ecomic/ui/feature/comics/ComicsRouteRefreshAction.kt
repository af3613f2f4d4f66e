package com.gartevik.ecomic.ui.feature.comics

/**
 * Adapts viewModel.refresh to a plain () -> Unit callback.
 */
internal class ComicsRouteRefreshAction(
    private val viewModel: ComicsScreenViewModel
) : Function0<Unit> {
    // refresh() does nothing for query-search catalogs.
    override fun invoke() {
        viewModel.refresh()
    }
}
