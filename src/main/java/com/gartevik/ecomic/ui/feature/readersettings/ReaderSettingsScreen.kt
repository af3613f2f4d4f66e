/*
 * Renders the reader settings page as a scrollable column of setting rows under a top app bar,
 * driven by a ReaderSettingsUiState and a set of callbacks. The rows hold no setting of their own:
 * each reads its current value from the state and reports the user's choice upward, so a toggle or
 * radio only changes on screen once the caller feeds back an updated state. The two sliders keep a
 * local draft while dragging and report only when the drag ends. Both color rows share
 * ColorsChooser, which puts only its custom picker behind premium. The ad and premium rows fade in
 * and out with their visibility flags.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.common.extensions.topAppBarPadding
import com.gartevik.ecomic.ui.app.DialogStateController
import com.gartevik.ecomic.ui.app.SnackbarManager
import com.gartevik.ecomic.ui.components.ECRadioButton
import com.gartevik.ecomic.ui.components.ECTextButton
import com.gartevik.ecomic.ui.components.ECTopAppBar
import com.gartevik.ecomic.ui.components.LinkTextButton
import com.gartevik.ecomic.ui.components.dialogs.ColorPickerDialog
import com.gartevik.ecomic.ui.components.dialogs.rememberDialogState
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.bookerlyFamily
import com.gartevik.ecomic.ui.theme.backgroundNovelReader
import com.gartevik.ecomic.ui.theme.blackColor
import com.gartevik.ecomic.ui.theme.colorsReader
import com.gartevik.ecomic.ui.theme.primaryTextColor
import com.gartevik.ecomic.ui.theme.redColor
import com.gartevik.ecomic.ui.theme.secondaryTextColor
import com.gartevik.ecomic.ui.theme.textGreyColor

/**
 * Stateless entry point for the settings page: every value comes from state or the two flags, and
 * every user action leaves through one of the callbacks, so the caller owns persistence and
 * recomposition.
 */
@Composable
internal fun ReaderSettingsScreen(
    modifier: Modifier,
    state: ReaderSettingsUiState,
    isAdsActive: Boolean,
    onBack: () -> Unit,
    onPremium: () -> Unit,
    onGesture: () -> Unit,
    onImageReaderType: (type: ImageReaderType) -> Unit,
    onSettingChange: (isChecked: Boolean) -> Unit,
    onDoubleTap: (enable: Boolean) -> Unit,
    onBackground: (color: Color) -> Unit,
    onTextColor: (color: Color) -> Unit,
    onFontSize: (fontSize: Int) -> Unit,
    onAutoScroll: (speed: Float) -> Unit
) {
    // The app bar is drawn inside the same Box as the scrolling column, so it sits on top of the
    // content, and the column starts below it through topAppBarPadding rather than through a
    // separate layout slot.
    Box(modifier = modifier) {
        ECTopAppBar(title = stringResource(id = R.string.reader_settings), onBack = onBack)
        // The column scrolls vertically, so rows that appear or disappear (double tap, ads,
        // premium) just lengthen or shorten the page instead of being clipped.
        Column(
            modifier = modifier
                .topAppBarPadding()
                .padding(horizontal = PARENT_PADDING)
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding(), Arrangement.Top, Alignment.Start
        ) {
            // The reading mode comes first because it decides whether the double-tap row below is
            // shown at all.
            ReaderModeItem(
                modifier = Modifier.padding(top = 16.dp),
                type = state.imageReaderType,
                onImageReaderType = onImageReaderType
            )
            // One callback serves two gestures here: onGesture opens the guideline from the Show
            // link, and onSettingChange receives the new on/off value.
            GestureEnableItem(
                modifier = Modifier.padding(top = 12.dp),
                isEnabled = state.isGestureEnable,
                onGesture = onGesture,
                onGestureChanged = onSettingChange
            )
            // Double tap to zoom only applies to the webtoon mode, so switching to HORIZONTAL
            // animates this row away. The stored isImageZoomEnable value is left untouched while
            // the row is hidden.
            AnimatedVisibility(visible = state.imageReaderType == ImageReaderType.WEBTOON) {
                DoubleTapToZoomEnableItem(
                    modifier = Modifier.padding(top = 12.dp),
                    isEnabled = state.isImageZoomEnable,
                    onCheckedChange = onDoubleTap
                )
            }
            // A null backgroundArgbColor is passed through unchanged; SettingBackgroundItem
            // substitutes the default reader background for the preview swatch.
            SettingBackgroundItem(
                modifier = Modifier.padding(top = 12.dp),
                argbColor = state.backgroundArgbColor,
                isPremium = state.isPremium,
                onColorSelected = onBackground
            )
            // Same pattern as the background row, but a null textArgbColor falls back to black
            // inside SettingTextColorItem.
            SettingTextColorItem(
                modifier = Modifier.padding(top = 12.dp),
                isPremium = state.isPremium,
                argbColor = state.textArgbColor,
                onColorSelected = onTextColor
            )
            // A missing font size is shown as 14, which is also the slider's lowest position, so
            // an unset value and the minimum look identical.
            SettingFontSizeItem(
                modifier = Modifier.padding(top = 12.dp),
                fontSize = state.readerFontSize ?: 14,
                onChange = onFontSize
            )
            // A missing scroll speed is shown as 1.0, the slowest position of the auto-scroll
            // slider.
            SettingAutoScrollItem(
                modifier = Modifier.padding(top = 12.dp),
                speed = state.scrollSpeeds ?: 1.0f,
                onChange = onAutoScroll
            )
            // Visibility comes from the separate isAdsActive flag, not from the UI state, so ad
            // status and premium status can disagree on screen.
            RemoveAdsItem(modifier = Modifier.padding(top = 12.dp), isVisible = isAdsActive)
            // The premium offer is shown only when the user is not premium and the device is
            // online. Example: isPremium false with isConnected false hides it, and so does
            // isPremium true. The bottom padding gives the last row room above the navigation bar.
            SubscriptionPremiumItem(
                modifier = Modifier.padding(top = 12.dp, bottom = 20.dp),
                isVisible = !state.isPremium && state.isConnected,
                onItemClick = onPremium
            )
        }
    }
}

/**
 * Slider row for the auto-scroll speed multiplier. The number label beside it follows the drag
 * live, but the caller hears about a new speed only once per drag.
 */
@Composable
fun SettingAutoScrollItem(
    modifier: Modifier,
    speed: Float,
    onChange: (speed: Float) -> Unit,
) {
    Column(
        modifier = modifier,
        Arrangement.Top,
        Alignment.Start
    ) {
        Text(
            modifier = Modifier,
            text = stringResource(id = R.string.auto_scroll_speed),
            color = primaryTextColor,
            style = MaterialTheme.typography.labelLarge,
            fontFamily = null,
            fontWeight = null,
        )
        // Keyed on speed so the local draft resets whenever the caller supplies a new value.
        // Without the key, a speed changed from outside would be ignored after the first
        // composition.
        var floatValue by remember(speed) { mutableFloatStateOf(speed) }
        Row(
            modifier = Modifier.padding(
                horizontal = 8.dp,
                vertical = 10.dp
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With valueRange 1..40 and 38 steps the slider has 40 stops spaced exactly 1 apart,
            // so it snaps to whole multipliers. Example: (40 - 1) / (38 + 1) = 1.0 per step, so a
            // drag can end on 1, 2, ... 40 but never on 2.5.
            Slider(
                value = floatValue,
                onValueChange = {
                    floatValue = it
                },
                modifier = Modifier.weight(1f),
                valueRange = 1f..40f,
                steps = 38,
                onValueChangeFinished = { onChange(floatValue) },
                colors = SliderDefaults.colors(
                    thumbColor = MaterialTheme.colorScheme.secondary,
                    activeTrackColor = MaterialTheme.colorScheme.secondary,
                    inactiveTrackColor = MaterialTheme.colorScheme.secondaryContainer
                )
            )
            // Prints the raw float with an x suffix, so a snapped value of 5 is shown as 5.0x.
            Text(
                modifier = Modifier.padding(
                    start = 10.dp
                ),
                text = "${floatValue}x",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleMedium,
                fontFamily = null,
                fontWeight = null
            )
        }
    }
}

/**
 * Slider row for the reader font size, followed by a sample line drawn at the selected size so the
 * user can judge it before letting go.
 */
@Composable
fun SettingFontSizeItem(
    modifier: Modifier,
    fontSize: Int,
    onChange: (fontSize: Int) -> Unit,
) {
    Column(
        modifier = modifier,
        Arrangement.Top,
        Alignment.Start
    ) {
        Text(
            modifier = Modifier,
            text = stringResource(id = R.string.reader_font_size),
            color = primaryTextColor,
            style = MaterialTheme.typography.labelLarge,
            fontFamily = null,
            fontWeight = null,
        )
        // The slider works in Float, so the Int from the caller is converted here and turned back
        // with toInt when the drag ends. Keying on fontSize resets the draft when the caller's
        // value changes.
        var floatValue by remember(fontSize) { mutableFloatStateOf(fontSize.toFloat()) }
        // With valueRange 14..30 and 15 steps the slider has 17 stops one unit apart. Example: (30
        // - 14) / (15 + 1) = 1, so the stops are 14, 15, ... 30, and onChange receives one of
        // those whole sizes.
        Slider(
            value = floatValue,
            onValueChange = {
                floatValue = it
            },
            modifier = Modifier.padding(
                horizontal = 8.dp,
                vertical = 10.dp
            ),
            valueRange = 14f..30f,
            steps = 15,
            onValueChangeFinished = { onChange(floatValue.toInt()) },
            colors = SliderDefaults.colors(
                thumbColor = MaterialTheme.colorScheme.secondary,
                activeTrackColor = MaterialTheme.colorScheme.secondary,
                inactiveTrackColor = MaterialTheme.colorScheme.secondaryContainer
            )
        )

        // The label is formatted from the draft value, so it updates during the drag before the
        // caller is told anything.
        val textRes = stringResource(id = R.string.format_int_px, floatValue.toInt())
        // The preview follows the draft size, and its line height is 1.5 times that size. Example:
        // at 20 the text is 20.sp with a 30.sp line height; at the maximum 30 it is 45.sp, which
        // makes this box grow taller while dragging.
        Text(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(bottom = 6.dp)
                .border(
                    width = 1.dp,
                    color = textGreyColor.copy(alpha = 0.5f),
                    shape = MaterialTheme.shapes.small
                )
                .background(
                    color = textGreyColor.copy(alpha = 0.2f),
                    shape = MaterialTheme.shapes.small
                )
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 6.dp), text = textRes,
            color = secondaryTextColor,
            fontSize = floatValue.sp,
            lineHeight = (floatValue * 1.5).sp,
            fontFamily = bookerlyFamily,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = null,
        )
    }
}

/**
 * Label with a swatch of the current text color, followed by the shared color chooser. isPremium
 * is forwarded only as the chooser's gate for custom colors.
 */
@Composable
fun SettingTextColorItem(
    modifier: Modifier = Modifier,
    isPremium: Boolean,
    argbColor: Int?,
    onColorSelected: (color: Color) -> Unit,
) {
    Column(
        modifier = modifier,
        Arrangement.Top,
        Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                modifier = Modifier
                    .padding(
                        end = 6.dp
                    ),
                text = stringResource(id = R.string.reader_text_color),
                color = blackColor,
                style = MaterialTheme.typography.labelLarge,
                fontFamily = null,
                fontWeight = null,
            )
            // A 48 by 20 swatch of the current text color. The border shade flips with the system
            // dark theme so the swatch edge stays visible against either background.
            Box(
                modifier = Modifier
                    .width(48.dp)
                    .height(20.dp)
                    .clip(MaterialTheme.shapes.extraSmall)
                    .border(
                        width = 1.dp,
                        color = Color(if (isSystemInDarkTheme()) 0xFF494949 else 0xFFC4C4C4),
                        shape = MaterialTheme.shapes.extraSmall
                    )
                    .background(
                        color = Color(argbColor ?: blackColor.toArgb()),
                        shape = RectangleShape
                    )
            )
        }
        // The preset swatches in the chooser report a color whatever isPremium is; only the custom
        // picker checks it.
        ColorsChooser(
            modifier = Modifier.padding(
                top = 14.dp
            ),
            isEnabled = isPremium,
            onColorSelected = onColorSelected
        )
    }
}

/**
 * The premium offer: one text button.
 */
@Composable
private fun PremiumItem(onClick: () -> Unit) {
    // Full-width text button whose label is cut to one line with an ellipsis, so a long
    // translation cannot grow the row.
    ECTextButton(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        contentPadding = ButtonDefaults.ContentPadding,
        colors = ButtonDefaults.textButtonColors(
            contentColor = MaterialTheme.colorScheme.primary
        ),
        onClick = onClick,
    ) {
        Text(
            text = stringResource(R.string.info_premium),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * A plea and a button that asks to confirm removing the ads for a while.
 */
@Composable
private fun RemoveAdsButton() {
    // This button takes no callback from its caller: the click goes straight to the
    // DialogStateController object, so it can be placed anywhere without wiring.
    Column {
        Text(
            text = stringResource(R.string.pleaseSupportTheDeveloper),
            color = primaryTextColor,
            style = MaterialTheme.typography.labelLarge,
        )

        // Uses the red content color to set the ad-removal action apart from the primary-colored
        // premium offer.
        ECTextButton(
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.medium,
            contentPadding = ButtonDefaults.ContentPadding,
            colors = ButtonDefaults.textButtonColors(
                contentColor = redColor
            ),
            onClick = DialogStateController::showConfirmRemoveAdsDialog,
        ) {
            Text(
                text = stringResource(R.string.removeAds),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Fades the premium offer in or out instead of adding or removing it abruptly. The modifier goes
 * on the AnimatedVisibility, so its padding also disappears when the item is hidden.
 */
@Composable
fun SubscriptionPremiumItem(
    modifier: Modifier,
    isVisible: Boolean,
    onItemClick: () -> Unit,
) {
    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Wrapped in a lambda rather than passing onItemClick directly; the effect is the same
        // single call per click.
        PremiumItem {
            onItemClick()
        }
    }
}

/**
 * Same fade wrapper as the premium item, for the ad removal block; it adds no click handling of
 * its own.
 */
@Composable
fun RemoveAdsItem(
    modifier: Modifier,
    isVisible: Boolean,
) {
    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        RemoveAdsButton()
    }
}

/**
 * Same structure as the text color row, but for the reader background; isPremium again only gates
 * the custom picker inside ColorsChooser.
 */
@Composable
fun SettingBackgroundItem(
    modifier: Modifier = Modifier,
    argbColor: Int?,
    isPremium: Boolean,
    onColorSelected: (color: Color) -> Unit,
) {
    Column(
        modifier = modifier,
        Arrangement.Top,
        Alignment.Start
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            Text(
                modifier = Modifier
                    .padding(end = 6.dp),
                text = stringResource(id = R.string.reader_background),
                color = blackColor,
                style = MaterialTheme.typography.labelLarge,
                fontFamily = null,
                fontWeight = null,
            )
            // The swatch falls back to backgroundNovelReader when no background color has been
            // saved, so the preview always shows the color the reader would actually use.
            Box(
                modifier = Modifier
                    .width(48.dp)
                    .height(20.dp)
                    .clip(MaterialTheme.shapes.extraSmall)
                    .border(
                        width = 1.dp,
                        color = Color(if (isSystemInDarkTheme()) 0xFF494949 else 0xFFC4C4C4),
                        shape = MaterialTheme.shapes.extraSmall
                    )
                    .background(color = Color(argbColor ?: backgroundNovelReader.toArgb()), shape = RectangleShape)
            )
        }
        ColorsChooser(
            modifier = Modifier.padding(
                top = 14.dp
            ), isEnabled = isPremium,
            onColorSelected = onColorSelected
        )
    }
}

/**
 * On/off row for double tap to zoom. The whole row and the Switch both send the inverted current
 * value, so the displayed state only flips when the caller passes back a new isEnabled.
 */
@Composable
fun DoubleTapToZoomEnableItem(
    modifier: Modifier,
    isEnabled: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                text = stringResource(id = R.string.double_tap_to_zoom),
                color = primaryTextColor,
                style = MaterialTheme.typography.labelLarge,
                fontFamily = null,
                fontWeight = null,
            )
        }
        // Tapping anywhere in this row flips the setting, computed from the isEnabled value of the
        // current composition. Example: isEnabled true sends false.
        Row(
            modifier = Modifier
                .padding(top = 4.dp)
                .clip(MaterialTheme.shapes.small)
                .debounceClickable(false) {
                    onCheckedChange(!isEnabled)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 2.dp)
                    .padding(
                        start = 8.dp,
                        end = 6.dp
                    ),
                text = if (isEnabled) stringResource(id = R.string.ec_enable)
                else stringResource(id = R.string.ec_disable),
                color = secondaryTextColor,
                style = MaterialTheme.typography.bodyMedium,
                fontFamily = null,
                fontWeight = null,
            )
            // The Switch reports its own new value, which is the same value a tap on the row would
            // send.
            Switch(
                modifier = Modifier
                    .padding(vertical = 2.dp)
                    .padding(end = 16.dp),
                checked = isEnabled,
                onCheckedChange = { onCheckedChange(it) }
            )
        }
    }
}

/**
 * Row for the tap-gesture setting: a heading with a Show link that calls onGesture, then a toggle
 * row whose text describes the current on or off behaviour. Both the row click and the Switch
 * report through onGestureChanged.
 */
@Composable
fun GestureEnableItem(
    modifier: Modifier,
    isEnabled: Boolean,
    onGesture: () -> Unit,
    onGestureChanged: (isChecked: Boolean) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                text = stringResource(id = R.string.gesture_guideline),
                color = primaryTextColor,
                style = MaterialTheme.typography.labelLarge,
                fontFamily = null,
                fontWeight = null,
            )
            // Only opens the gesture guideline; it does not change the setting.
            LinkTextButton(
                modifier = Modifier
                    .padding(
                        start = 8.dp
                    ),
                text = stringResource(id = R.string.show),
                onClick = onGesture
            )
        }

        // Like the double-tap row, a click anywhere here sends the negation of the current
        // isEnabled.
        Row(
            modifier = Modifier
                .padding(top = 4.dp)
                .clip(MaterialTheme.shapes.small)
                .debounceClickable(false) {
                    onGestureChanged(!isEnabled)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The description switches between the on and off texts together with the Switch, so
            // both always show the same state.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = 2.dp)
                    .padding(
                        start = 8.dp,
                        end = 6.dp
                    ),
                text = if (isEnabled) stringResource(id = R.string.gesture_on_des)
                else stringResource(id = R.string.gesture_off_des),
                color = secondaryTextColor,
                style = MaterialTheme.typography.bodyMedium,
                fontFamily = null,
                fontWeight = null,
            )
            Switch(
                modifier = Modifier
                    .padding(vertical = 2.dp)
                    .padding(end = 16.dp),
                checked = isEnabled,
                onCheckedChange = { onGestureChanged(it) }
            )
        }
    }
}


/**
 * Two radio buttons for the image reading mode. The type may be null, and in that case neither
 * button is selected until the user picks one.
 */
@Composable
fun ReaderModeItem(
    modifier: Modifier,
    type: ImageReaderType?,
    onImageReaderType: (type: ImageReaderType) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier,
            text = stringResource(id = R.string.reading_mode),
            color = primaryTextColor,
            style = MaterialTheme.typography.labelLarge,
        )
        // selectableGroup marks the two radios as a single choice group for accessibility
        // services.
        Row(
            modifier = Modifier
                .padding(top = 4.dp)
                .selectableGroup()
                .fillMaxWidth()
                .padding(vertical = 3.dp), verticalAlignment = Alignment.Top
        ) {
            // Each radio reports its fixed mode even if it is already selected, so the caller may
            // receive the current mode again.
            ECRadioButton(
                modifier = Modifier
                    .padding(
                        end = 3.dp
                    ),
                text = stringResource(id = R.string.webtoon),
                selected = type == ImageReaderType.WEBTOON,
                onClick = {
                    onImageReaderType(ImageReaderType.WEBTOON)
                }
            )
            // The click handler is passed as a trailing lambda here; it behaves the same as the
            // named onClick on the webtoon radio.
            ECRadioButton(
                modifier = Modifier
                    .padding(
                        start = 3.dp
                    ),
                text = stringResource(id = R.string.horizontal),
                selected = type == ImageReaderType.HORIZONTAL
            ) {
                onImageReaderType(ImageReaderType.HORIZONTAL)
            }
        }
    }
}

/**
 * Row of preset color swatches plus a Custom link that opens a color picker dialog. Presets are
 * reported directly; a custom color is reported only when isEnabled is true, otherwise a snackbar
 * message is sent instead.
 */
@Composable
fun ColorsChooser(
    modifier: Modifier,
    isEnabled: Boolean,
    onColorSelected: (color: Color) -> Unit
) {
    // The dialog's open state is remembered per chooser, so the background and text color rows
    // each control their own picker.
    val dialogState = rememberDialogState()
    Row(
        modifier = modifier
            .padding(horizontal = 8.dp)
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The preset list comes from the theme. Since the row scrolls horizontally, a long list
        // stays reachable instead of pushing the Custom link off screen.
        val colors = colorsReader()
        colors.forEach { color ->
            Box(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .size(32.dp)
                    .clip(MaterialTheme.shapes.small)
                    .border(
                        width = 2.dp,
                        color = MaterialTheme.colorScheme.outlineVariant,
                        shape = MaterialTheme.shapes.small
                    )
                    .background(
                        color = color,
                        shape = RectangleShape
                    )
                    .debounceClickable {
                        // Preset picks skip the isEnabled check and are always forwarded to the
                        // caller.
                        onColorSelected(color)
                    }
            )
        }
        Spacer(
            modifier = modifier
                .fillMaxWidth()
                .weight(1f)
        )

        LinkTextButton(
            modifier = Modifier.padding(
                start = 8.dp
            ),
            text = stringResource(id = R.string.custom),
            onClick = dialogState::show
        )
    }
    // The dialog is composed only while shown, so its internal state starts fresh every time the
    // user opens it again.
    if (dialogState.isShown()) {
        // Read during composition because stringResource is composable and cannot be called inside
        // the onColorSelected lambda below.
        val premiumErrorMessage = stringResource(id = R.string.alert_err_premium_color_setting)
        // Dismissing the dialog only hides it. Picking a color hides it first, then either
        // forwards the color or reports the premium error, so the dialog closes in both cases.
        ColorPickerDialog(
            onDismiss = dialogState::hide,
            onColorSelected = { color ->
                dialogState.hide()
                // Custom colors are a premium feature
                if (isEnabled) {
                    onColorSelected(color)
                } else {
                    // A non-premium user gets only the snackbar message, and the chosen custom
                    // color is dropped.
                    SnackbarManager.sendMessage(premiumErrorMessage)
                }
            }
        )
    }
}
