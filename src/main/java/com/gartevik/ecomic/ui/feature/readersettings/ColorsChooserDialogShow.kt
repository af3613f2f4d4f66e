/*
 * Draws a scrollable, bordered panel with a top button that hides the dialog and a ColorPicker
 * beneath it. ColorPicker gets dialogState.show as its way to open the dialog. Each picked color
 * goes through ColorsChooserDialogColorPicked, which hides the dialog and then either passes the
 * ARGB value to onSelected or, when isPremium is false, shows messagePremium as a snackbar. The ad
 * flag and the three debounce intervals are forwarded to ColorPicker unchanged.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Undo
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.components.dialogs.DialogState

// <editor-fold desc="dialog">
@Composable
private fun ColorsChooser(colors: List<Color>, gridSize: Int, disableAd: Boolean, enabled: Boolean,
    debounceInterval: Long, debounceIntervalDialog: Long, debounceIntervalColorPicked: Long, isPremium: Boolean,
    messagePremium: String, dialogState: DialogState, onSelected: (Int) -> Unit) {
    val columnScroll = rememberScrollState()
    // verticalScroll comes before padding, so the padding sits inside the scrolled content, while
    // the background and border follow the outer shapeDefault outline.
    Column(Modifier
        .background(color = MaterialTheme.colorScheme.floatingScrim, shape = shapeDefault)
        .border(border = BorderStroke(width = outline, color = MaterialTheme.colorScheme.strongOutline), shape = shapeDefault)
        .verticalScroll(state = columnScroll).padding(all = sizePadding), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // This button calls dialogState.hide and nothing else, so no color reaches onSelected
            // from it.
            TextButton(modifier = Modifier.size(sizeIconLarge).padding(top = sizePadding),
                onClick = dialogState::hide,
                enabled = enabled, content = {
                    Icon(imageVector = Icons.Outlined.Undo, contentDescription = stringResource(R.string.reset),
                        modifier = Modifier.size(sizeIconLarge))
                })
        }
        // Picks are wrapped so that hiding the dialog and the isPremium check both happen before
        // onSelected sees a value.
        ColorPicker(colors = colors, gridSize = gridSize, disableAd = disableAd, enabled = enabled, debounceIntervalDialog = debounceIntervalDialog,
            debounceInterval = debounceInterval, debounceIntervalColorPicked = debounceIntervalColorPicked,
            onShowDialog = dialogState::show,
            onSelected = ColorsChooserDialogColorPicked(isPremium, onSelected, messagePremium, dialogState), premiumState = false)
    }
}
// </editor-fold>
