/*
 * Draws the reader settings screen from a ReaderSettingsUiState and reports every change through
 * its callbacks instead of altering any state itself. A Scaffold holds a top bar with back and
 * help buttons and a LazyColumn whose single item stacks the reader type segments and the setting
 * rows, each reading its current value from state.readerSettings. Two dialogs are layered over the
 * content and appear only while state.premiumState.showDialog or state.guidelineState.show is
 * true, so closing them depends on the caller updating that state.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.HelpOutline
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType

// @formatter:off
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun ReaderSettingsScreen(modifier: Modifier = Modifier, state: ReaderSettingsUiState, enabled: Boolean,
    onNavigateBack: () -> Unit,
    onRequestPremium: () -> Unit,
    onShowGuideline: () -> Unit,
    onAutoScrollSpeedChange: (Float) -> Unit,
    onReaderTypeChange: (ImageReaderType) -> Unit,
    onGestureNavigationChange: (Boolean) -> Unit,
    onImageZoomChange: (Boolean) -> Unit,
    onBackgroundColorSelect: (Int) -> Unit,
    onTextColorSelect: (Int) -> Unit,
    onFontSizeChange: (Int) -> Unit,
) {
    // Remembered so the scroll position survives recomposition.
    val listState = rememberLazyListState()
    // fillMaxSize is added on top of the caller's modifier, and the space the top bar takes comes
    // back to the body as paddingValues.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.onSurface,
        topBar = {
            PillarBoxConstraintLayout(
                startContent = {
                    ButtonCircle(onClick = onNavigateBack, enabled = enabled) {
                        Icon(imageVector = Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = stringResource(R.string.back), tint = MaterialTheme.colorScheme.onSurface)
                    }
                },
                centerContent = {
                    Text(text = stringResource(R.string.reader_settings), modifier = Modifier.padding(sizePaddingThin), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onSurface, fontSize = fontTitle)
                },
                endContent = {
                    ButtonCircle(enabled = enabled, onClick = onShowGuideline, content = {
                        Icon(imageVector = Icons.AutoMirrored.Outlined.HelpOutline, contentDescription = stringResource(R.string.help), tint = MaterialTheme.colorScheme.onSurface)
                    })
                }
            )
        }
    ) { paddingValues ->
        LazyColumn (modifier = Modifier
            .padding(paddingValues)
            .fillMaxWidth()
            .padding(24f.dp),
            state = listState
        ) {
            // All settings live in one item, so the list composes and scrolls them as a single
            // block; the 24 dp padding is applied after the Scaffold padding, so it sits inside
            // the area left by the top bar.
            item {
                // Reader type selection
                SingleChoiceSegmentedButtonRow (Modifier.fillMaxWidth()) {
                    // Segments follow the enum's declaration order, and itemShape gets index and
                    // count so the first and last segments take the outer rounded corners.
                    ImageReaderType.entries.forEachIndexed { index, type ->
                        SegmentedButton(modifier = Modifier,
                            shape = SegmentedButtonDefaults.itemShape(index = index, count = ImageReaderType.entries.size),
                            icon = {
                                if (state.readerSettings.readerType == type) AnimatedCheck(modifier = Modifier.size(sizeIcon))
                            },
                            selected = state.readerSettings.readerType == type,
                            onClick = { onReaderTypeChange(type) },
                            colors = SegmentedButtonDefaults.colors(// Active
                                activeContentColor = MaterialTheme.colorScheme.onScrimContainer, activeContainerColor = MaterialTheme.colorScheme.floatingScrim,
                                activeBorderColor  = MaterialTheme.colorScheme.strongOutline,
                                // Normal (inactive)
                                inactiveContentColor = MaterialTheme.colorScheme.onSurface, inactiveContainerColor = MaterialTheme.colorScheme.surfaceVariant,
                                inactiveBorderColor  = MaterialTheme.colorScheme.outline, )
                        ) {
                            // The when is used as an expression over the enum, so adding an
                            // ImageReaderType entry stops compilation here until it gets a label.
                            Text(text = when (type) { ImageReaderType.VerticalContinuous -> stringResource(R.string.vertical_continuous)
                                ImageReaderType.LeftToRight -> stringResource(R.string.left_to_right)
                                // Labels are cut to one line with an ellipsis so long text keeps
                                // the row at one line.
                                ImageReaderType.RightToLeft -> stringResource(R.string.right_to_left) }, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                }
                // Each row below shows its value from state.readerSettings and passes the new
                // value straight to the matching callback.
                Spacer(Modifier.height(sizePaddingMiddle))
                SettingGestureNavigationItem(checked = state.readerSettings.enableGestureNavigation, enabled = enabled) { onGestureNavigationChange(it) }
                SettingImageZoomItem(checked = state.readerSettings.enableImageZoom, enabled = enabled) { onImageZoomChange(it) }
                SettingAutoScrollItem(Modifier, state.readerSettings.autoScrollSpeed) { onAutoScrollSpeedChange(it) }
                SettingBackgroundItem(Modifier, state.readerSettings.backgroundColor, { onBackgroundColorSelect(it) }, enabled)
                SettingTextColorItem(Modifier, state.readerSettings.textColor, { onTextColorSelect(it) }, enabled)
                SettingFontSizeItem(value = state.readerSettings.fontSizeSp, enabled = enabled) { onFontSizeChange(it) }
                // The extra 200 dp at the end lets the last rows scroll up past the bottom edge.
                Spacer(modifier = Modifier.height(200.dp))
            }
        }
        // Both confirm and dismiss call onRequestPremium, so every way of closing this dialog is
        // reported the same way.
        if (state.premiumState.showDialog) AlertDialog(enabled = enabled, dialogTitle = stringResource(R.string.premium_required), dialogMessage = stringResource(R.string.premium_message_reader_settings), confirmLabelButton = stringResource(R.string.ok),
            onDismiss = onRequestPremium, onConfirm = {
                onRequestPremium()
            }, dismissLabelButton = stringResource(R.string.cancel))
        // Only confirm reports back, through onShowGuideline; dismiss runs an empty lambda, so the
        // dialog stays until state.guidelineState.show changes.
        if (state.guidelineState.show) {
            AlertDialog(enabled = enabled, dialogTitle = "Reader Settings Help", dialogMessage = "This is the help message.", confirmLabelButton = "OK", onDismiss = { },
                onConfirm = {
                    onShowGuideline()
                }, dismissLabelButton = "Cancel")
        }
    }
}
// @formatter:on
