/*
 * Gives grid cards the same debounce and ad behavior as NovelCardDebounceModifier, but hands the
 * click logic to NovelCardGridDebounceClickAction. That action gets the remembered timestamp
 * state, the resolved Activity and the ad decision as constructor values. Each invocation builds a
 * new action object, but the MutableLongState stays the same remembered instance, so the debounce
 * holds across recompositions.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.network.NetworkMonitorManager

class NovelCardGridDebounceModifier(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onItemClick: (Long, String, String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String
) : (Modifier, Composer, Int) -> Modifier {
    @OptIn(InternalComposeApi::class)
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        // This group must be closed by endReplaceGroup below, and the remembered timestamp lives
        // in its slot.
        composer.startReplaceGroup(-1145849091)
        // Remembered timestamp of the last accepted click
        var remembered = composer.rememberedValue()
        if (remembered === Composer.Empty) {
            remembered = mutableLongStateOf(0L)
            composer.updateRememberedValue(remembered)
        }
        val lastClickTime = remembered as MutableLongState
        // Evaluated at composition time, so a connectivity change reaches the click only after
        // recomposition.
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        // The cast to a non-null Activity throws if LocalActivity provides none.
        val activity = composer.consume(LocalActivity) as Activity
        val result = modifier.clickable(
            enabled = enabled,
            onClick = NovelCardGridDebounceClickAction(
                debounceInterval,
                shouldShowAd,
                activity,
                lastClickTime,
                onItemClick,
                id,
                webUrl,
                comicSource
            )
        )
        composer.endReplaceGroup()
        return result
    }
}
