/*
 * Wraps the bookmark callback in a debounced click modifier that may show an interstitial first.
 * The ad is shown only when ads are not disabled and the network monitor reported no connection at
 * composition time; the callback then runs from AdManager's completion lambda.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.network.NetworkMonitorManager

class BottomButtonDebounceClickable(
    private val disableAd: Boolean,
    private val enabled : Boolean,
    private val debounceInterval : Long,
    private val onBookmarkClick : () -> Unit,
) {

    fun modify(modifier: Modifier): Modifier = modifier.composed {
        val debounceState = remember { mutableLongStateOf(0L) }
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        val activity = LocalActivity.current
        clickable(
            enabled = enabled,
            onClick = {
                // Ignore clicks that arrive within the debounce interval of the previous one
                val now = System.currentTimeMillis()
                if (now - debounceState.longValue >= debounceInterval) {
                    debounceState.longValue = now
                    if (!shouldShowAd) {
                        onBookmarkClick()
                    } else {
                        AdManager.showInterstitial(activity) {
                            onBookmarkClick()
                        }
                    }
                }
            }
        )
    }
}
