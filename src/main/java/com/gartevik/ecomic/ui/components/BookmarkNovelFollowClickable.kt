/*
 * Produces the clickable modifier for the follow control of a bookmark card, matching the grid
 * card version except that it ends in onFollowClick with no URL. A remembered MutableLongState
 * gives every action built at this slot one shared last-click time. The activity from
 * LocalActivity may be null and is passed to the ad call as is.
 */
package com.gartevik.ecomic.ui.components

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.network.NetworkMonitorManager

class BookmarkNovelFollowClickable(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onFollowClick: (Long, String) -> Unit,
    private val id: Long,
    private val comicSource: String,
) : Function3<Modifier, Composer, Int, Modifier> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(modifier: Modifier, composer: Composer, i: Int): Modifier {
        // Same group and remembered slot a composed modifier would use
        composer.startReplaceGroup(-1145849091)
        // The first composition finds Composer.Empty and stores a state starting at 0, so the
        // first tap passes as soon as the clock exceeds debounceInterval.
        var lastClickTime = composer.rememberedValue()
        if (lastClickTime === Composer.Empty) {
            lastClickTime = mutableLongStateOf(0L)
            composer.updateRememberedValue(lastClickTime)
        }
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        val activity = composer.consume(LocalActivity)
        val onClick = BookmarkNovelFollowClickAction(debounceInterval, shouldShowAd, activity, lastClickTime as MutableLongState, onFollowClick, id, comicSource)
        // When enabled is false, the clickable ignores taps and the action never runs.
        val clickableModifier = modifier.clickable(enabled = enabled, onClick = onClick)
        composer.endReplaceGroup()
        return clickableModifier
    }
}
