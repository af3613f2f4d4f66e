/*
 * Shows a full-screen dimmed, scrollable overlay with a centred white card that holds an HSV
 * colour wheel, a brightness slider, a preview swatch and Save/Cancel buttons. The wheel and
 * slider share one controller. The wheel's callback writes each picked colour into a remembered
 * state, which recolours the swatch and is the value Save hands to onColorChange. Save only
 * reports the colour and leaves closing to the caller, while Cancel only calls onDismiss.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.github.skydoves.colorpicker.compose.BrightnessSlider
import com.github.skydoves.colorpicker.compose.HsvColorPicker
import com.github.skydoves.colorpicker.compose.rememberColorPickerController
import com.gartevik.ecomic.ui.theme.blackColor
import com.gartevik.ecomic.ui.theme.linkColor
import com.gartevik.ecomic.ui.theme.redColor
import com.gartevik.ecomic.ui.theme.whiteColor

@Composable
fun ColorPicker(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    onColorChange: (Color) -> Unit = {},
) {
    // One controller is shared by the wheel and the brightness slider, so both act on the same
    // selected colour.
    val controller = rememberColorPickerController()
    // Holds the colour shown in the swatch and sent on Save. It starts as white, so pressing Save
    // before any pick passes Color.White. remember keeps it across recompositions only while this
    // composable stays in composition.
    val backgroundState: MutableState<Color> = remember {
        mutableStateOf(Color.White)
    }
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                color = Color.Black.copy(alpha = 0.8f),
                RectangleShape,
            )
            // Taps on the dimmed overlay are consumed without any action.
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = { },
                )
            }
            .verticalScroll(
                rememberScrollState(),
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The first padding sits outside the clip and gives a 16dp margin from the overlay edges.
        // The second padding sits inside the white background and spaces the content from the card
        // edge. The card is at most 500dp wide and centred in the overlay.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(16.dp)
                .widthIn(
                    max = 500.dp,
                )
                .wrapContentSize()
                .clip(MaterialTheme.shapes.extraLarge)
                .background(whiteColor, RectangleShape)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only the colour field of each change envelope is stored. Other data the wheel
            // reports is dropped.
            HsvColorPicker(
                modifier = modifier
                    .padding(horizontal = 0.dp, vertical = 20.dp)
                    .fillMaxWidth(fraction = 1.0f)
                    .height(300.dp),
                controller = controller,
                onColorChanged = {
                    backgroundState.value = it.color
                },
            )
            // The slider has no callback here. Its effect reaches the swatch only through the
            // shared controller.
            BrightnessSlider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(35.dp),
                controller = controller,
                borderSize = 4.dp,
            )
            // The swatch reads backgroundState.value, so it recomposes with each new colour from
            // the wheel. The two paddings stack to 16dp on each side, 10dp above and 20dp below.
            // The border uses the same extraSmall shape as the clip, so its corners match the
            // fill.
            Box(
                modifier = Modifier
                    .padding(
                        start = 0.dp,
                        top = 10.dp,
                        end = 0.dp,
                        bottom = 20.dp,
                    )
                    .padding(
                        horizontal = 16.dp,
                    )
                    .fillMaxWidth(fraction = 1.0f)
                    .height(35.dp)
                    .clip(MaterialTheme.shapes.extraSmall)
                    .border(1.dp, blackColor, MaterialTheme.shapes.extraSmall)
                    .background(backgroundState.value, RectangleShape),
            )
            // Both buttons have weight 1f, so they split whatever width is left after the divider
            // equally. The divider takes 1dp plus 2dp of padding on each side.
            Row(
                modifier = Modifier
                    .padding(
                        vertical = 10.dp,
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Sends the swatch colour as it is now and leaves the overlay open.
                ECTextButton(
                    onClick = { onColorChange(backgroundState.value) },
                    modifier = Modifier.weight(1f),
                    shape = MaterialTheme.shapes.medium,
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = linkColor,
                    ),
                ) {
                    Text(
                        text = "Save",
                    )
                }

                // A 1dp vertical divider between the buttons, the same 35dp tall as the swatch.
                Box(
                    modifier = Modifier
                        .padding(
                            horizontal = 2.dp,
                            vertical = 0.dp,
                        )
                        .height(35.dp)
                        .width(1.dp)
                        .background(Color.LightGray.copy(alpha = 0.5f), RectangleShape),
                )

                // Cancel forwards onDismiss and does not reset backgroundState. A colour picked
                // before cancelling stays as long as this composable remains in composition.
                ECTextButton(
                    onClick = onDismiss,
                    modifier = Modifier.weight(1f),
                    shape = MaterialTheme.shapes.medium,
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = redColor,
                    ),
                ) {
                    Text(
                        text = "Cancel",
                    )
                }
            }
        }
    }
}
