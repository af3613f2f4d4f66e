/*
 * Builds the clickable modifier for a bookmark grid card while composing. It remembers one click
 * timestamp in this slot, reads the activity and the ad setting, and wires them into a
 * BookmarkNovelCardGridClickAction that runs on each tap. It has to be called during composition,
 * because it opens and closes a replace group on the given composer.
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

class BookmarkNovelCardGridClickable(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onItemClick: (Long, String, String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String,
) : Function3<Modifier, Composer, Int, Modifier> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(modifier: Modifier, composer: Composer, i: Int): Modifier {
        // Same group and remembered slot a composed modifier would use
        composer.startReplaceGroup(-1145849091)
        // Composer.Empty means the slot is still unfilled, so the state is created once and reused
        // on recomposition; this keeps the debounce mark alive while each pass builds a fresh
        // action.
        var lastClickTime = composer.rememberedValue()
        if (lastClickTime === Composer.Empty) {
            lastClickTime = mutableLongStateOf(0L)
            composer.updateRememberedValue(lastClickTime)
        }
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        val activity = composer.consume(LocalActivity)
        val onClick = BookmarkNovelCardGridClickAction(debounceInterval, shouldShowAd, activity, lastClickTime as MutableLongState, onItemClick, id, webUrl, comicSource)
        val clickableModifier = modifier.clickable(enabled = enabled, onClick = onClick)
        // Pairs with startReplaceGroup; a return placed before this line would leave the group
        // open.
        composer.endReplaceGroup()
        return clickableModifier
    }
}
