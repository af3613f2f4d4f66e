/*
 * Records the branch and chapter count to download in the view model, then either shows the dialog
 * or starts the download at once.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.runtime.State
import com.gartevik.ecomic.ui.components.dialogs.DialogState

class BranchDownloadHandler(
    private val viewModel: ComicDetailScreenViewModel,
    private val shouldShowDialog: State<Boolean>,
    private val dialogState: DialogState
) : Function2<Int, String, Unit> {

    override fun invoke(p1: Int, p2: String) {
        // The pair holds the branch name first and the count second; invoke(0, "b") with the
        // dialog off stores ("b", 0) and downloads nothing.
        viewModel.chaptersDownloadMap = Pair(p2, p1)
        if (shouldShowDialog.value) dialogState.show()
        else if (viewModel.chaptersDownloadMap.second != 0) viewModel.downloadChapters()
    }
}
