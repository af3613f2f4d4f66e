/*
 * Defines the two constants, HORIZONTAL and WEBTOON, that select an image reader type.
 */
package com.gartevik.ecomic.ui.feature.reader.imagereader

enum class ImageReaderType {
    HORIZONTAL,
    WEBTOON
}
