/*
 * Turns a two-argument callback into reader actions. classId 0 sends ScrollState built from two
 * Ints. Any other classId sends OnPageVisible built from a Long and an Int. Arguments of the wrong
 * type throw ClassCastException.
 */
package com.gartevik.ecomic.ui.feature.comicreader

class ComicReaderActionLambda(
    val viewModel: ComicReaderScreenViewModel,
    val classId: Int
): Function2<Any, Any, Unit> {
    override fun invoke(p1: Any, p2: Any) {
        when (classId) {
            0 -> {
                viewModel.onAction(ComicReaderActions.ScrollState(
                    p1 as Int,
                    p2 as Int
                ))
            }
            else -> {
                viewModel.onAction(ComicReaderActions.OnPageVisible(
                    p1 as Long,
                    p2 as Int
                ))
            }
        }
    }
}
