package com.gartevik.ecomic.ui.feature.comicreader

// Tap area of the reader, given by the grid cells it covers
sealed class GestureArea(val position: IntArray){
    /**
     * Grid cells are numbered 0 to 14, row by row three per row, so cell 7 is the middle.
     */
    companion object
    data object Center : GestureArea(intArrayOf(7))
    // Vertical case
    data object VerticalTop : GestureArea(intArrayOf(0, 1, 2, 3, 4, 5))
    data object VerticalBottom : GestureArea(intArrayOf(9, 10, 11, 12, 13, 14))
    data object VerticalLeft : GestureArea(intArrayOf(6))
    data object VerticalRight : GestureArea(intArrayOf(8))

    // Horizontal case
    data object HorizontalTop : GestureArea(intArrayOf(1, 4))
    data object HorizontalBottom : GestureArea(intArrayOf(10, 13))
    data object HorizontalLeft : GestureArea(intArrayOf(0, 3, 6, 9, 12))
    data object HorizontalRight : GestureArea(intArrayOf(2, 5, 8, 11, 14))
}
