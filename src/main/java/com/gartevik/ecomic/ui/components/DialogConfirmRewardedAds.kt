/*
 * Asks the user to confirm watching a rewarded ad, then hands the ad to AdManager while a blocking
 * progress dialog covers the wait. Confirming hides the confirm dialog and shows the loading
 * state, and AdManager's callbacks hide it again when the ad loads, is dismissed or pays out. The
 * download variant also hides it on the limit callback, passing onLimit a message built from a
 * remote-config break length.
 */
package com.gartevik.ecomic.ui.components

import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig

@Composable
fun DialogConfirmDownloadRewardedAds(
    dialogState: DialogState = rememberDialogState(),
    content: String = "",
    onRewarded: () -> Unit = {},
    onLimit: (String) -> Unit = {}
) {
    var isAdsLoading = rememberDialogState()
    val activity = LocalActivity.current

    // A value of 30 gives delayTime 30000 ms, which the message below divides back to 30.
    val breakSeconds = ECRemoteConfig.getLong("ad_download_break_seconds", 30L)
    val delayTime = breakSeconds * 1000L
    val limitMsg = stringResource(R.string.warning_ads_limit_break_time, delayTime/ 1000)

    UsDialog(state = dialogState) {
        // Keyed on the callbacks and the message so the lambda is rebuilt when any of them
        // changes, rather than calling a stale one.
        val onRewarded = remember(dialogState, isAdsLoading, onRewarded, onLimit, limitMsg) {
            {
                // The confirm dialog closes first so only the progress dialog is on screen while
                // the ad loads.
                dialogState.hide()
                isAdsLoading.show()
                AdManager.showDownloadRewardedAd(
                    activity = activity,
                    onDismiss = isAdsLoading::hide,
                    onAdLoaded = isAdsLoading::hide,
                    onEarned = {
                        onRewarded()
                        isAdsLoading.hide()
                    }, onLimit = {
                        onLimit(limitMsg)
                        isAdsLoading.hide()
                    })
            }
        }
        val onDismiss: () -> Unit = remember(dialogState) { dialogState::hide }

        DialogWatchRewardedAdsLayout(
            content = content,
            onRewarded = onRewarded,
            onCancel = onDismiss
        )
    }
    // Composed outside UsDialog so it stays up after the confirm dialog hides; the two false flags
    // turn off back-press and outside-tap dismissal, leaving the AdManager callbacks to close it.
    DialogProgressLoading(isAdsLoading.isShown(), properties = DialogProperties(false, false) )
}

@Composable
fun DialogConfirmRewardedAds(
    dialogState: DialogState = rememberDialogState(),
    content: String = "",
    onRewarded: () -> Unit = {}
) {
    var isAdsLoading = rememberDialogState()
    val activity = LocalActivity.current
    UsDialog(state = dialogState) {
        // Same flow as the download variant, without a limit callback.
        val onRewarded = remember(dialogState, isAdsLoading, onRewarded) {
            {
                dialogState.hide()
                isAdsLoading.show()
                AdManager.showRewardedAd(
                    activity = activity,
                    onDismiss = isAdsLoading::hide,
                    onAdLoaded = isAdsLoading::hide,
                    onEarned = {
                        onRewarded()
                        isAdsLoading.hide()
                    })
            }
        }
        val onDismiss: () -> Unit = remember(dialogState) { dialogState::hide }

        DialogWatchRewardedAdsLayout(
            content = content,
            onRewarded = onRewarded,
            onCancel = onDismiss
        )
    }
    DialogProgressLoading(isAdsLoading.isShown(), properties = DialogProperties(false, false) )
}
