/*
 * Shows a modal HSV color wheel and gives the caller the last color it reported when the confirm
 * button is pressed. The wheel's onColorChanged writes into a remembered state holder, and the
 * confirm button reads that holder. Neither button closes the dialog, so the caller must stop
 * composing it from onDismiss or after onColorSelected.
 */
package com.gartevik.ecomic.ui.components.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.github.skydoves.colorpicker.compose.HsvColorPicker
import com.github.skydoves.colorpicker.compose.rememberColorPickerController
import com.gartevik.ecomic.ui.components.screenWidthDp

@Composable
fun ColorPickerDialog(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    onColorSelected: (Color) -> Unit
) {
    // The controller ties the wheel to its picking state and is remembered, so it survives
    // recompositions of the dialog.
    val colorPickerController = rememberColorPickerController()
    // Starts as white, so confirming before the wheel reports any color returns Color.White. The
    // value resets only when the dialog leaves composition and is shown again.
    val selectedColor = remember { mutableStateOf(Color.White) }
    val screenWidth = screenWidthDp

    // usePlatformDefaultWidth is false, so the platform width limit is dropped and widthIn alone
    // caps the dialog at the screen width minus 40 dp. For example, a 360 dp screen gives a 320 dp
    // maximum.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = modifier.widthIn(max = (screenWidth - 40).dp),
        title = @Composable {
            Text(
                text = "選擇顏色",
                style = MaterialTheme.typography.titleLarge,
            )
        },
        text = {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Every change from the wheel overwrites selectedColor, so only the most recent
                // color is kept and handed out on confirm.
                HsvColorPicker(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp),
                    controller = colorPickerController,
                    onColorChanged = { colorEnvelope ->
                        selectedColor.value = colorEnvelope.color
                    }
                )
            }
        },
        confirmButton = {
            Button(onClick = { onColorSelected(selectedColor.value) }) {
                Text("確認")
            }
        },
        dismissButton = {
            Button(onClick = onDismiss) {
                Text("取消")
            }
        },
        containerColor = MaterialTheme.colorScheme.surface,
        tonalElevation = 0.dp,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    )
}
