/*
 * Builds a clickable modifier for the title inside composition. The composer keeps one last-click
 * timestamp per call site across recompositions. The ad flag and the Activity are read on each
 * run. A new TitleClickDebounce is built around that shared timestamp every run, so only the
 * timestamp, not the handler, carries over.
 */
package com.gartevik.ecomic.ui.feature.reader

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.network.NetworkMonitorManager

internal class TitleClickModifier(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onTitleClick: () -> Unit
) : Function3<Modifier, Composer, Int, Modifier> {
    // Runs as a Modifier.composed factory, so the composer is driven by hand
    @OptIn(InternalComposeApi::class)
    override fun invoke(p1: Modifier, p2: Composer, p3: Int): Modifier {
        p2.startReplaceGroup(-1145849091)
        var remembered = p2.rememberedValue()
        // On first composition nothing is remembered, so a zero timestamp is created and stored;
        // later runs get the same state object back.
        if (remembered === Composer.Empty) {
            remembered = mutableLongStateOf(0L)
            p2.updateRememberedValue(remembered)
        }
        val lastTitleClickTime = remembered as MutableLongState
        val isAdDisabled = disableAd || NetworkMonitorManager.isNetworkConnected()
        // Casting to Activity throws when LocalActivity provides none, so the title must sit under
        // an Activity.
        val activity = p2.consume(LocalActivity) as Activity
        val modifier = p1.clickable(
            enabled = enabled,
            onClick = TitleClickDebounce(
                lastClickTime = lastTitleClickTime,
                debounceInterval = debounceInterval,
                shouldShowAd = !isAdDisabled,
                activity = activity,
                onTitleClick = onTitleClick
            )
        )
        // Must pair with the startReplaceGroup above before returning.
        p2.endReplaceGroup()
        return modifier
    }
}
