/*
 * Wraps an element in a click handler that ignores taps arriving within debounceInterval
 * milliseconds of the last accepted one. An accepted tap calls onFollowClick with id and
 * comicSource, either directly or from the dismissal callback of an AdManager interstitial.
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

fun Modifier.bookmarkFollowDebounceClick(
    disableAd: Boolean,
    enabled: Boolean = true,
    debounceInterval: Long,
    onFollowClick: (Long, String) -> Unit,
    id: Long,
    comicSource: String
): Modifier = composed {
    val lastClickTime = remember { mutableLongStateOf(0L) }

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
                onFollowClick(id, comicSource)
            } else {
                AdManager.showInterstitial(
                    activity = activity,
                    onAdDismissed = { onFollowClick(id, comicSource) },
                )
            }
        }
    )
}
