package com.gartevik.ecomic.ui.feature.comicdetail

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.network.NetworkMonitorManager

/**
 * A composable modifier that provides click handling functionality for comic genre tags.
 *
 * This modifier handles user interactions with genre tags and manages ad display logic.
 * It implements debouncing to prevent rapid-fire clicks and determines whether to show
 * ads based on the ad setting and network status.
 *
 * @param modifier The modifier the click handling is added to
 * @param disableAd Whether ads are disabled
 * @param enabled Whether click interactions are enabled
 * @param debounceInterval Time interval in milliseconds to debounce clicks
 * @param onItemClick Callback to handle successful genre clicks
 * @param genre The genre entity associated with this modifier
 */
@Composable
fun ComicGenresClickModifier(
    modifier: Modifier,
    disableAd: Boolean,
    enabled: Boolean,
    debounceInterval: Long,
    onItemClick: (data: GenreEntity) -> Unit,
    genre: GenreEntity
): Modifier {
    // Store the last click time to enforce debounce logic
    val lastClickTime = remember { mutableLongStateOf(0L) }

    // This is evaluated on every recomposition, so the ad decision follows the connection state at
    // the last recomposition, not at click time. Ads show only when they are enabled and the
    // device is offline.
    val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()

    // A null activity would make the cast below throw, so this modifier needs an Activity in the
    // composition.
    val activity = LocalActivity.current

    // A new action object is built on each recomposition, but it shares the remembered
    // lastClickTime, so the debounce survives recomposition.
    return modifier.clickable(
        enabled = enabled,
        onClick = ComicGenresClickAction(
            debounceInterval,
            shouldShowAd,
            activity as Activity,
            lastClickTime,
            onItemClick = onItemClick,
            genre
        )
    )
}
