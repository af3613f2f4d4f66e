package com.gartevik.ecomic.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Sizes of the home screen's continue-reading button, in dp.
 */
object Dimens {
    /**
     * Plain Ints, not Dp, so they can be const val; apply .dp where used.
     */
    const val GENRE_CHIPS_WIDTH = 56
    const val ICON_SIZE = 24
    const val CONTINUE_READ_WIDTH = 56
}

/**
 * The continue-reading button's shape; its end corners are rounded further where it is drawn.
 */
val ButtonStopContinue = RoundedCornerShape(12.dp)

/**
 * Fixed ARGB values that stay the same in the dark theme.
 */
val GhostWhite = Color(color = 0xFFF8F8FF)
val DarkGray2 = Color(color = 0xFF3A3A3A)
val ComicMediumLoading = Color(color = 0xFFE0E0E0)
val BorderBoxColor = Color(color = 0xFFBDBDBD)
val CarRed = Color(color = 0xFFD32F2F)
