/*
 * Packages the same debounce-then-maybe-ad click logic as an invokable () -> Unit object. The
 * caller supplies and owns lastClickTime, so instances sharing one state object debounce each
 * other. shouldShowAd is fixed when the object is built.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

class ComicItemDebounceClick(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity,
    private val lastClickTime: MutableLongState,
    private val onItemClick: (Long, String, String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String
) : () -> Unit {

    override fun invoke() {
        val currentTime = System.currentTimeMillis()

        if (currentTime - lastClickTime.longValue < debounceInterval) return

        lastClickTime.longValue = currentTime

        // When an ad is shown, onItemClick runs only from onAdDismissed, never directly.
        if (!shouldShowAd) {
            onItemClick(id, webUrl, comicSource)
        } else {
            AdManager.showInterstitial(
                activity = activity,
                onAdDismissed = { onItemClick(id, webUrl, comicSource) },
            )
        }
    }
}
