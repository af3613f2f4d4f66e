package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.ui.components.dialogs.DialogState
import kotlin.Pair
import kotlin.Unit
import kotlin.jvm.functions.Function2

class BranchDownloadHandler(
    private val viewModel: ComicDetailScreenViewModel,
    private val shouldShowDialog: MutableState<Boolean>,
    private val dialogState: DialogState
) : Function2<Int, String, Unit> {

    /**
     * Stores the branch and count first, so the dialog or downloadChapters reads the current pair.
     */
    override fun invoke(p1: Int, p2: String) {
        viewModel.chaptersDownloadMap = Pair(p2, p1)
        // When the dialog is shown, downloading waits for it; otherwise a count of zero starts no
        // download.
        if (shouldShowDialog.value) dialogState.show()
        else if (viewModel.chaptersDownloadMap.second != 0) viewModel.downloadChapters()
    }
}

/**
 * Restart lambda for ItemAltTitles that passes a fixed flag value of 7 instead of tracking
 * changes.
 */
class ItemAltTitlesRecomposer(
    private val modifier: Modifier,
    private val title: String,
    private val altTitles: String
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        ItemAltTitles(
            modifier,
            title,
            altTitles,
            p1,
            updateChangedFlags(7)
        )
    }
}
