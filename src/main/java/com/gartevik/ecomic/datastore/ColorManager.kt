package com.gartevik.ecomic.datastore

import android.graphics.Color

/**
 * The reader's colours until the user picks their own: dark text on a white page.
 */
object ColorManager {
    /**
     * Opaque ARGB ints: Color.WHITE is 0xFFFFFFFF and Color.BLACK is 0xFF000000.
     */
    fun getDefaultBackgroundArgbColor(): Int = Color.WHITE

    fun getDefaultTextArgbColor(): Int = Color.BLACK
}
