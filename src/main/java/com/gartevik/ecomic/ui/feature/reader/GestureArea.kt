package com.gartevik.ecomic.ui.feature.reader

/**
 * Positions index a grid of 3 columns by 5 rows, read row by row (index = row * 3 + column). For
 * example, 7 is row 2, column 1, the middle cell, and 0, 3, 6, 9, 12 make up the left column.
 */
sealed class GestureArea(val position: IntArray) {
    data object VerticalTop : GestureArea(intArrayOf(0, 1, 2, 3, 4, 5))
    data object HorizontalLeft : GestureArea(intArrayOf(0, 3, 6, 9, 12))
    data object Center : GestureArea(intArrayOf(7))
    data object HorizontalRight : GestureArea(intArrayOf(2, 5, 8, 11, 14))
    data object HorizontalTop : GestureArea(intArrayOf(1, 4))
    data object VerticalLeft : GestureArea(intArrayOf(6))
    data object VerticalRight : GestureArea(intArrayOf(8))
    data object HorizontalBottom : GestureArea(intArrayOf(10, 13))
    data object VerticalBottom : GestureArea(intArrayOf(9, 10, 11, 12, 13, 14))

    companion object
}
