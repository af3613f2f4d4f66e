/*
 * Builds a debounced click modifier that reports the comic's status to the caller, using
 * ComicStatus.parse on the comic's raw status field. When ads are not disabled and the network
 * monitor reports no connection, the report waits for AdManager's interstitial callback; otherwise
 * it is made immediately.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.network.NetworkMonitorManager

class StatusDebounceClickable(
    private val disableAd: Boolean,
    private val enabled : Boolean,
    private val debounceInterval : Long,
    private val onStatusClick : (ComicStatus) -> Unit,
    private val comic: ComicDetailEntity,
) {
    fun modify(modifier: Modifier): Modifier = modifier.composed {
        val lastClickTime = remember { mutableLongStateOf(0L) }
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        // Captured during composition so the ad call gets the hosting activity; it can be null
        // when there is no activity.
        val activity = LocalActivity.current
        clickable(
            enabled = enabled,
            onClick = {
                val now = System.currentTimeMillis()
                if (now - lastClickTime.longValue >= debounceInterval) {
                    lastClickTime.longValue = now
                    if (!shouldShowAd) {
                        // The status is parsed on each accepted click from the comic passed at
                        // construction, not once ahead of time.
                        onStatusClick(ComicStatus.parse(comic.status))
                    } else {
                        AdManager.showInterstitial(activity) {
                            onStatusClick(ComicStatus.parse(comic.status))
                        }
                    }
                }
            }
        )
    }
}
