/*
 * Lists the two reading layouts a reader can be set to.
 */
package com.gartevik.ecomic.ui.feature.comicreader

enum class ReaderType {
    HORIZONTAL,
    WEBTOON
}
