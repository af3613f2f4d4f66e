/*
 * Enumerates reader kinds; the ordinals are 0 NONE, 1 IMAGE, 2 TEXT.
 */
package com.gartevik.ecomic.ui.feature.reader

enum class ReaderType {
    NONE, IMAGE, TEXT
}
