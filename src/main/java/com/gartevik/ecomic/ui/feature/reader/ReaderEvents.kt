/*
 * One-off reader events: go back, open the comic detail, the reader settings or the chapter list,
 * or show an interstitial ad.
 */
package com.gartevik.ecomic.ui.feature.reader

sealed interface ReaderEvents {

    data object NavigateBack : ReaderEvents
    data class NavigateDetail(
        val comicId: Long,
        val comicSource: String,
        val comicUrl: String,
        val isCleanTask: Boolean,
    ) : ReaderEvents

    data object NavigateSettingsReader : ReaderEvents
    data class NavigateChapters(
        val comicId: Long,
        val comicSource: String,
        val comicUrl: String,
        val branch: String,
    ) : ReaderEvents

    data object ShowInterstitialAd : ReaderEvents
}
