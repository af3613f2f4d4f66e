package com.gartevik.ecomic.ui.feature.report

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier

import com.gartevik.ecomic.network.NetworkMonitorManager

class DebounceClickableModifier(

    private val disableAd: Boolean,

    private val enabled: Boolean,

    private val debounceInterval: Long,

    private val onSendReport: () -> Unit

) : (Modifier, Composer, Int) -> Modifier {

    @OptIn(InternalComposeApi::class)
    override fun invoke(

        modifier: Modifier,

        composer: Composer,

        _modifierCount: Int

    ): Modifier {

        // The remembered click time lives in this group; the key has to stay fixed for the state
        // to survive recomposition.
        composer.startReplaceGroup(-1145849091)

        // Remembered time of the last accepted click
        var remembered = composer.rememberedValue()
        // The state is created only on first composition, which keeps the debounce timestamp
        // across recompositions.
        if (remembered === Composer.Empty) {
            remembered = mutableLongStateOf(0L)
            composer.updateRememberedValue(remembered)
        }
        val lastClickTime = remembered as MutableLongState

        // Ads are shown only when they are not disabled and the network monitor reports no
        // connection.
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()

        val activity = composer.consume(LocalActivity)



        val clickableModifier = modifier.clickable(

            enabled = enabled,

            onClick = DebouncedSendClick(

                debounceInterval,

                shouldShowAd,

                activity,

                lastClickTime,

                onSendReport

            )

        )

        composer.endReplaceGroup()

        return clickableModifier
    }

}
