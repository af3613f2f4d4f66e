package com.gartevik.ecomic.presentation.feature.reader.imagereader.webtoon

/**
 * The one view of a webtoon page item that is shown at a time (WebtoonAdapter hides the others).
 */
enum class WebtoonView {
    /**
     * A new constant needs its own view for WebtoonAdapter to show and hide.
     */
    LOADING,
    ERROR,
    PLACEHOLDER,
    SSIV,
    WEBP
}
