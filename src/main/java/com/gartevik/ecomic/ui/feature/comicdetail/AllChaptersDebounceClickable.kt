/*
 * Builds a click modifier for the all-chapters control that drops repeated taps within a time
 * window and passes the comic's id, web URL and source to the caller. When ads are not disabled
 * and the network monitor reports no connection, that call waits for AdManager's interstitial
 * callback; otherwise it runs at once.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.network.NetworkMonitorManager

class AllChaptersDebounceClickable(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onAllChaptersClick: (Long?, String?, String?) -> Unit,
    private val comic: ComicDetailEntity,
) {
    fun modify(modifier: Modifier): Modifier = modifier.composed {
        // Starts at 0, so the first click always passes, because the current epoch time is far
        // larger than any interval. Remember keeps one value for each place the modifier is used.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        // Read during composition, not when the click happens, so a change in network state only
        // takes effect after recomposition.
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        val activity = LocalActivity.current
        clickable(
            enabled = enabled,
            onClick = {
                val now = System.currentTimeMillis()
                if (now - lastClickTime.longValue >= debounceInterval) {
                    // Stamped before the callback or the ad, so a tap that shows an ad still
                    // blocks taps for the next interval.
                    lastClickTime.longValue = now
                    if (!shouldShowAd) {
                        onAllChaptersClick(comic.id, comic.webUrl, comic.comicSource)
                    } else {
                        AdManager.showInterstitial(activity) {
                            onAllChaptersClick(comic.id, comic.webUrl, comic.comicSource)
                        }
                    }
                }
            }
        )
    }
}
