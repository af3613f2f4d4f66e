/*
 * Shows a confirmation dialog with an icon picked from the exact title text, the message below it,
 * and confirm and cancel buttons. Three callbacks are kept apart: onDismiss for a tap outside or a
 * back press, onCancel for the cancel button, and onConfirm for the confirm button. The dialog
 * never hides itself, so the caller must remove it from composition inside those callbacks.
 */
package com.gartevik.ecomic.ui.components.dialogs

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DynamicForm
import androidx.compose.material.icons.filled.Redo
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Undo
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.gartevik.ecomic.ui.theme.primaryTextColor
import com.gartevik.ecomic.ui.theme.secondaryTextColor

/**
 * iconSize sets both sides of the icon through Modifier.size. confirmColor is used as the confirm
 * button's content color, so it tints the label rather than the button background.
 */
@Composable
fun ConfirmDialog(
    iconSize: Dp = 90.dp,
    title: String,
    message: String,
    confirmColor: Color = MaterialTheme.colorScheme.primary,
    onDismiss: () -> Unit,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    // The screen width comes from the current configuration in dp. Subtracting 80 gives the
    // maximum dialog width, so a 411 dp screen gives a 331 dp maximum. This cap only takes effect
    // because usePlatformDefaultWidth is false below.
    val configuration = LocalConfiguration.current
    // The icon comes from matching the title against fixed strings. A title that matches none of
    // them, even by one character, falls back to the DynamicForm icon, the same icon used for the
    // page-switch title. Several save-related titles all share the Save icon.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.widthIn(max = (configuration.screenWidthDp - 80).dp), // 限制最大寬度
        icon = {
            Icon(
                imageVector = when(title) {
                    "復原" -> Icons.Filled.Undo
                    "重做" -> Icons.Filled.Redo
                    "清空畫面" -> Icons.Filled.Delete
                    "儲存本頁" -> Icons.Filled.Save
                    "儲存圖層畫面" -> Icons.Filled.Save
                    "儲存OCR資訊" -> Icons.Filled.Save
                    "匯出長圖" -> Icons.Filled.Save
                    "切換頁面" -> Icons.Filled.DynamicForm
                    else -> Icons.Filled.DynamicForm
                },
                contentDescription = "Reset icon",
                modifier = Modifier.size(iconSize)
            )
        },
        title = {
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge
            )
        },
        text = {
            Text(
                text = message,
                style = MaterialTheme.typography.bodyMedium
            )
        },
        confirmButton = {
            Button(
                onClick = onConfirm,
                colors = ButtonDefaults.buttonColors(contentColor = confirmColor),
            ) {
                Text("確認") }
        },
        dismissButton = {
            TextButton(
                onClick = onCancel,
            ) {
                // Cancel calls onCancel rather than onDismiss, so a caller can tell a cancel press
                // apart from tapping outside the dialog.
                Text("取消") }
        },
        titleContentColor = primaryTextColor,
        textContentColor = secondaryTextColor,
        tonalElevation = 1.dp,  // 陰影
        properties = DialogProperties(usePlatformDefaultWidth = false)
    )
}
