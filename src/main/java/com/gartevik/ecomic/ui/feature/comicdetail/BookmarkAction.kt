/*
 * Wraps the view model's bookmark call as a no-argument click handler.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

class BookmarkAction (
    private val viewModel: ComicDetailScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.bookmark()
    }
}
