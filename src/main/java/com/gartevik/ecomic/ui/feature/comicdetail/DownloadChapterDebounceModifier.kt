/*
 * Builds a clickable modifier for starting a chapter download. The click is debounced, and it may
 * go through an interstitial ad before the download callback runs.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.network.NetworkMonitorManager

class DownloadChapterDebounceModifier(
    val disableAd: Boolean,
    val enabled: Boolean,
    val debounceInterval: Long,
    val onDownloadChapterClick: Function0<Unit>
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {

        // Remembered so the last click time survives recomposition; starting at 0 lets the first
        // click pass.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        // An ad is shown only when ads are not disabled and the network monitor reports no
        // connection.
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        val activity = LocalActivity.current
        val onClick = DownloadChapterDebouncedClick(
            debounceInterval,
            shouldShowAd,
            activity,
            lastClickTime,
            onDownloadChapterClick
        )
        
        return modifier.clickable(
            enabled = enabled,
            onClick = onClick,
        )
    }


}
