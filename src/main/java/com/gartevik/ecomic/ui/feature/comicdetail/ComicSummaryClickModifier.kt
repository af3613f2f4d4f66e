package com.gartevik.ecomic.ui.feature.comicdetail

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.network.NetworkMonitorManager

/**
 * A composable modifier that provides click handling functionality for the comic summary text.
 *
 * This modifier handles toggling the summary between collapsed and expanded states with support
 * for ad-based interactions. It implements debouncing and determines whether to show ads based
 * on the ad setting and network status.
 *
 * @param modifier The modifier the click handling is added to
 * @param disableAd Whether ads are disabled
 * @param enabled Whether click interactions are enabled
 * @param debounceInterval Time interval in milliseconds to debounce clicks
 * @param summaryDefaultLine Default line count for collapsed state
 * @param summaryMaxLine State holder for the current line count
 */
@Composable
fun ComicSummaryClickModifier(
    modifier: Modifier,
    disableAd: Boolean,
    enabled: Boolean,
    debounceInterval: Long,
    summaryDefaultLine: Int,
    summaryMaxLine: MutableIntState
): Modifier {
    // Store the last click time to enforce debounce logic
    val lastClickTime = remember { mutableLongStateOf(0L) }

    // Recomputed on each recomposition. An ad is shown only when ads are enabled and no network is
    // reported.
    val shouldShowAd = !disableAd &&  !NetworkMonitorManager.isNetworkConnected()

    // The cast below fails if no Activity is provided in the composition.
    val activity = LocalActivity.current

    return modifier.clickable(
        enabled = enabled,
        onClick = ComicSummaryClickAction(
            debounceInterval, shouldShowAd, activity as Activity,
            lastClickTime, summaryDefaultLine, summaryMaxLine
            )
    )
}
