/*
 * Turns onItemClick into a debounced clickable modifier inside a composed block. On each
 * composition it remembers a last-click timestamp and works out whether an ad is due. It also
 * reads the current activity from LocalActivity. These values go into the ItemModal click handler
 * class, which Modifier.clickable then receives together with enabled.
 */
package com.gartevik.ecomic.ui.feature.search

import android.app.Activity

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier

import com.gartevik.ecomic.network.NetworkMonitorManager

import kotlinx.io.`Sink$_CC`

@OptIn(InternalComposeApi::class)
class `SearchScreenKt$ItemModal$$inlined$debounceClickable$default$1`(
    val disableAd: Boolean,
    val enabled: Boolean,
    val debounceInterval: Long,
    val onItemClick: Function0<*>,
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        `Sink$_CC`.m(changed, modifier, "\$this\$composed", composer, -1145849091)
        // The timestamp state is created once with 0 and kept across recompositions, so the
        // debounce window holds between recompositions. Because it starts at 0, the first click
        // passes for any interval smaller than the current epoch time.
        var lastClick = composer.rememberedValue()
        if (lastClick === Composer.Companion.Empty) {
            lastClick = mutableLongStateOf(0L)
            composer.updateRememberedValue(lastClick)
        }
        val lastClickTime = lastClick as MutableLongState
        // This is recomputed on each composition. The handler therefore uses the network state
        // seen at the last recomposition, not the state at click time.
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        val activity = composer.consume(LocalActivity) as Activity?
        val click = `SearchScreenKt$ItemModal$$inlined$debounceClickable$default$1$1`(
            debounceInterval, shouldShowAd, activity, lastClickTime, onItemClick
        )
        val clickableModifier = modifier.clickable(enabled = enabled, onClick = click)
        composer.endReplaceGroup()
        return clickableModifier
    }
}
