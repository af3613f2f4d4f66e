package com.gartevik.ecomic.ui.feature.reader

/**
 * Limits shared by the readers.
 */
object Constant {
    /**
     * Largest pinch zoom of a page in the horizontal reader: ten times its fitted size.
     */
    const val READER_MAX_ZOOM_IN_SCALE = 10f
}
