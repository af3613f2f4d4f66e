/*
 * Function object forwarding each query string to the view model's search.
 */
package com.gartevik.ecomic.ui.feature.comics

internal class ComicsRouteSearchAction(
    private val viewModel: ComicsScreenViewModel
) : Function1<String, Unit> {
    override fun invoke(query: String) {
        viewModel.search(query)
    }
}
