/*
 * Debounces taps on a horizontal genre item. It then calls onItemClick with the genre, or gives
 * AdManager a HorizontalGenreAdClick wrapping the same genre.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.model.entities.GenreEntity

class HorizontalGenreClick(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity?,
    private val lastClickTime: MutableLongState,
    private val onItemClick: (GenreEntity) -> Unit,
    private val genre: GenreEntity,
) : (() -> Unit) {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime.longValue >= debounceInterval) {
            // Stamped before the ad branch, so a tap that goes to the interstitial also starts a
            // new debounce window.
            lastClickTime.longValue = currentTime
            if (!shouldShowAd) {
                onItemClick(genre)
            } else {
                AdManager.showInterstitial(activity, HorizontalGenreAdClick(onItemClick, genre))
            }
        }
    }
}
