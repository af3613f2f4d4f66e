/*
 * Turns a no-argument click callback into a reader action on the view model, chosen by classId, so
 * one class can back many reader buttons.
 */
package com.gartevik.ecomic.ui.feature.comicreader

class ComicReaderClickLambda(
    val viewModel: ComicReaderScreenViewModel,
    val classId: Int
): Function0<Unit> {
    override fun invoke() {
        // Values 0 through 9 each send one fixed ComicReaderActions object. Both 6 and 9 send
        // BackClick.
        when (classId) {
            0 -> {
                viewModel.onAction(ComicReaderActions.ToggleShowUiControl)
            }

            1 -> {
                viewModel.onAction(ComicReaderActions.PreviousChapterClick)
            }

            2 -> {
                viewModel.onAction(ComicReaderActions.NextChapterClick)
            }

            3 -> {
                viewModel.onAction(ComicReaderActions.ChaptersClick)
            }

            4 -> {
                viewModel.onAction(ComicReaderActions.ComicDetailClick)
            }

            5 -> {
                viewModel.onAction(ComicReaderActions.SettingsClick)
            }

            6 -> {
                viewModel.onAction(ComicReaderActions.BackClick)
            }

            7 -> {
                viewModel.onAction(ComicReaderActions.ToggleAutoScrollClick)
            }

            8 -> {
                viewModel.onAction(ComicReaderActions.DisableAutoScrollClick)
            }

            9 -> {
                viewModel.onAction(ComicReaderActions.BackClick)
            }

            else -> {
                // Any classId outside 0 to 9 sends no action and instead resets the view model's
                // adCounter to zero.
                viewModel.adCounter = 0
            }
        }
    }
}
