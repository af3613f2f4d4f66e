/*
 * Turns an element into a debounced click target for a comic grid card. A tap is accepted only
 * once debounceInterval milliseconds have passed since the last accepted tap. It then hands id,
 * webUrl and comicSource to onItemClick, right away or once an AdManager interstitial is
 * dismissed.
 */
package com.gartevik.ecomic.ui.components

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.network.NetworkMonitorManager

fun Modifier.comicCardGridDebounceClick(
    disableAd: Boolean,
    enabled: Boolean = true,
    debounceInterval: Long,
    onItemClick: (Long, String, String) -> Unit,
    id: Long,
    webUrl: String,
    comicSource: String
): Modifier = composed {
    val lastClickTime = remember { mutableLongStateOf(0L) }

    // Evaluated during composition rather than on each tap, so shouldShowAd reflects the network
    // check from the latest recomposition.
    val isNetworkConnected = NetworkMonitorManager.isNetworkConnected()
    val shouldShowAd = !disableAd && !isNetworkConnected
    val activity = LocalActivity.current

    this.clickable(
        enabled = enabled,
        onClick = {
            val currentTime = System.currentTimeMillis()

            if (currentTime - lastClickTime.longValue < debounceInterval) return@clickable

            lastClickTime.longValue = currentTime

            if (!shouldShowAd) {
                onItemClick(id, webUrl, comicSource)
            } else {
                AdManager.showInterstitial(
                    activity = activity,
                    onAdDismissed = { onItemClick(id, webUrl, comicSource) },
                )
            }
        }
    )
}
