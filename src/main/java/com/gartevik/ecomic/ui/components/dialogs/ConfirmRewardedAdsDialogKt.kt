/*
 * Shows an OK/Cancel alert before a rewarded-ad action. It also closes the shared loading dialog
 * after a delay. ConfirmDownloadRewardedAds composes the generic dialog only while its DialogState
 * is shown, and routes the result to onDownload or onDismiss. ConfirmRewardedAdsDialog reports
 * (true, type) on OK, and (false, null) on Cancel or a dismiss request. Next to the alert, an
 * effect waits ten seconds and then hides DialogStateController's loading dialog.
 */
package com.gartevik.ecomic.ui.components.dialogs

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.ui.app.DialogStateController
import com.gartevik.ecomic.ui.components.screenWidthDp
import kotlinx.coroutines.delay

@Composable
fun ConfirmDownloadRewardedAds(
    state: DialogState,
    onDismiss: () -> Unit,
    onDownload: () -> Unit,
) {
    // isShown reads snapshot state, so show or hide recomposes this. Nothing here calls
    // state.hide(), so the dialog stays up until the state is hidden elsewhere.
    if (state.isShown()) {
        ConfirmRewardedAdsDialog(
            title = stringResource(R.string.download_chapter_title),
            text = stringResource(R.string.download_chapter_message),
            type = RewardedAdType.DOWNLOAD_CHAPTER,
        ) { isAccept, adType ->
            if (isAccept) {
                onDownload()
            } else {
                onDismiss()
            }
        }
    }
}

@Composable
fun ConfirmRewardedAdsDialog(
    title: String,
    text: String,
    type: RewardedAdType,
    onResult: (Boolean, Any?) -> Unit,
) {
    // The dialog is capped at screen width minus 80 dp, so a 400 dp screen gives at most 320 dp.
    // usePlatformDefaultWidth = false lets this cap replace the platform width.
    val screenWidth = screenWidthDp
    val activity = LocalActivity.current
    Box {
        AlertDialog(
            onDismissRequest = { onResult(false, null) },
            confirmButton = {
                TextButton(
                    onClick = {
                        onResult(true, type)
                    }
                ) {
                    Text(text = stringResource(R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { onResult(false, null) }) {
                    Text(text = stringResource(R.string.cancel))
                }
            },
            title = { Text(title) },
            text = { Text(text) },
            modifier = Modifier.widthIn(max = (screenWidth - 80).dp),
            tonalElevation = 0.dp,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        )

        val loadingState = DialogStateController.loadingDialogState.collectAsStateWithLifecycle()
        LaunchedEffect(loadingState) {
            // The effect's key is the collected State holder, not its value. LaunchedEffect
            // cancels its coroutine when this Box leaves composition.
            withIOContext {
                delay(10000) // close loadingDialog after 10s
                DialogStateController.hiddenLoadingDialog()
            }
        }
    }
}
