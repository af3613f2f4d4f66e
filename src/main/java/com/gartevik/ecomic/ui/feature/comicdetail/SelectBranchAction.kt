/*
 * Forwards a chosen branch name to the view model's chapter branch manager as a single-argument
 * handler.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

class SelectBranchAction(
    private val viewModel: ComicDetailScreenViewModel,
) : (String) -> Unit {
    override fun invoke(branch: String) {
        viewModel.chapterBranchManager.selectedBranch(branch)
    }
}
