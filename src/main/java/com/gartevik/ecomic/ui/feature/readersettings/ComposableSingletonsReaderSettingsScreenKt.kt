/*
 * Holds three composable lambdas as object fields, so the reader-settings screen can reuse the
 * same instances instead of building new ones. Two are row contents with a single label, and the
 * third is content for an animated-visibility block with a support message and a remove-ads
 * button. Every label here is start-aligned, fills the width and is cut with an ellipsis after one
 * line.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.app.DialogStateController
import com.gartevik.ecomic.ui.components.ECTextButton
import com.gartevik.ecomic.ui.theme.primaryTextColor
import com.gartevik.ecomic.ui.theme.redColor

object ComposableSingletonsReaderSettingsScreenKt {

    /**
     * Row content showing only the reader-mode label.
     */
    val lambda852076026: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.readerMode),
            modifier = Modifier.Companion.fillMaxWidth(),
            textAlign = TextAlign.Companion.Start,
            overflow = TextOverflow.Companion.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * Row content for the remove-ads entry, styled like the reader-mode row.
     */
    val lambda1200569820: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.removeAds),
            modifier = Modifier.Companion.fillMaxWidth(),
            textAlign = TextAlign.Companion.Start,
            overflow = TextOverflow.Companion.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * The AnimatedVisibilityScope receiver is not used, so the message and the button show
     * together whenever the block is visible.
     */
    val lambda581256940: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        Column {
            // Message in the primary text color, which the Column places above the button.
            Text(
                text = stringResource(R.string.pleaseSupportTheDeveloper),
                color = primaryTextColor,
                style = MaterialTheme.typography.labelLarge,
            )

            // Full-width text button with red content that calls showConfirmRemoveAdsDialog on
            // DialogStateController when clicked.
            ECTextButton(
                modifier = Modifier.Companion.fillMaxWidth(),
                shape = MaterialTheme.shapes.medium,
                contentPadding = ButtonDefaults.ContentPadding,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = redColor
                ),
                onClick = DialogStateController::showConfirmRemoveAdsDialog,
                paddingWrapText = true,
            ) {
                // Button label that repeats the remove-ads row's text and styling.
                Text(
                    text = stringResource(R.string.removeAds),
                    modifier = Modifier.Companion.fillMaxWidth(),
                    textAlign = TextAlign.Companion.Start,
                    overflow = TextOverflow.Companion.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
