/*
 * Two information dialogs, premium and remove-ads, share one shell. A BasicAlertDialog capped at
 * screen width minus 80 dp wraps a rounded Surface that uses the AlertDialogDefaults colour and
 * elevation. Inside it, BaseDialog shows a string-resource title, a message and a buttons slot.
 * The premium variant puts three LinkText lines in that slot; the remove-ads variant leaves it
 * empty. Both close only through onDismissRequest, which calls the caller's onDismiss.
 */
package com.gartevik.ecomic.ui.components.dialogs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.components.BaseDialog
import com.gartevik.ecomic.ui.components.LinkText

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InfoPremiumDialog(onDismiss: () -> Unit) {
    // With usePlatformDefaultWidth = false, the widthIn cap sets the width instead of the platform
    // default. For example, a 360 dp wide configuration gives at most 280 dp.
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
        modifier = Modifier.widthIn(max = (LocalConfiguration.current.screenWidthDp - 80).dp)
    ) {
        // The padding comes before the Surface draws its shape, so it leaves 16 dp of empty space
        // above the rounded card rather than inside it.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            shape = RoundedCornerShape(28.dp),
            color = AlertDialogDefaults.containerColor,
            tonalElevation = AlertDialogDefaults.TonalElevation,
        ) {
            BaseDialog(
                title = stringResource(R.string.info_premium),
                message = stringResource(R.string.info_premium_message),
                buttons = {
                    LinkText(
                        stringResource(R.string.premium_info1),
                        onClick = {}
                    )
                    LinkText(
                        stringResource(R.string.premium_info2),
                        onClick = {}
                    )
                    LinkText(
                        stringResource(R.string.premium_info3),
                        onClick = {}
                    )
                }
            ) {

            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InfoRemoveAdsDialog(onDismiss: () -> Unit) {
    // Same shell and width rule as InfoPremiumDialog, with the remove-ads title and message.
    BasicAlertDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
        modifier = Modifier.widthIn(max = (LocalConfiguration.current.screenWidthDp - 80).dp)
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            shape = RoundedCornerShape(28.dp),
            color = AlertDialogDefaults.containerColor,
            tonalElevation = AlertDialogDefaults.TonalElevation,
        ) {
            BaseDialog(
                title = stringResource(R.string.removeads_dialog_title),
                message = stringResource(R.string.removeads_dialog_message),
                buttons = {

                }
            ) {

            }
        }
    }
}
