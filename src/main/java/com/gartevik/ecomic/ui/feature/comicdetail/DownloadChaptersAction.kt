/*
 * Wraps the view model's chapter download request as a no-argument click handler.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

class DownloadChaptersAction(
    private val viewModel: ComicDetailScreenViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.downloadChapters()
    }
}
