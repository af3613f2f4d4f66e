/*
 * Two Compose wrappers around OutlinedTextField share one look and one keyboard behavior: a plain
 * single-line field with a clear button, and a password field with a show or hide toggle and an
 * optional error line. Text state is hoisted, so the caller owns the value and gets every edit
 * through onTextChange. Neither function stores the text itself, so the field only changes when
 * the caller passes the new value back in. The password variant holds one extra piece of state,
 * whether the password is shown, and it keeps that across recreation.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.ui.theme.blackColor
import com.gartevik.ecomic.ui.theme.redColor
import com.gartevik.ecomic.ui.theme.textGreyColor

/**
 * Renders a full-width single-line field inside a Column, so the caller's modifier sizes and
 * places the container rather than the field itself.
 */
@Composable
fun TextFieldBasic(
    modifier: Modifier,
    leadingIcon: ImageVector? = null,
    keyboardType: KeyboardType,
    shape: CornerBasedShape = MaterialTheme.shapes.small,
    value: String,
    label: String = "",
    onTextChange: (String) -> Unit
) {
    // Each use of the controller is null-safe, so showing or hiding the keyboard does nothing when
    // the composition provides no controller.
    val keyboardController = LocalSoftwareKeyboardController.current

    Column(modifier = modifier) {
        // ImeAction.Next is set, but the onNext handler given below only hides the keyboard.
        // Because a callback is supplied, Compose does not also run its default move of focus to
        // the next field.
        OutlinedTextField(
            value = value,
            onValueChange = onTextChange,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .onFocusChanged {
                    // This runs on every focus gain, including focus requested from code, so the
                    // soft keyboard opens without a second tap.
                    if (it.isFocused) {
                        keyboardController?.show()
                    }
                },
            textStyle = MaterialTheme.typography.bodyMedium,
            placeholder = {
                Text(
                    text = label
                )
            },
            leadingIcon = leadingIcon?.let {
                {
                    // The lambda is only built when an icon was passed, so a null leadingIcon
                    // leaves the slot null and reserves no space.
                    Icon(imageVector = it, contentDescription = "Unknown")
                }
            },
            trailingIcon = {
                if (value.isNotEmpty()) {
                    // The clear button is only composed while the value is non-empty. Clearing
                    // goes through the same onTextChange callback as typing, so the caller's state
                    // becomes "" and the button then disappears.
                    IconButton(onClick = { onTextChange("") }) {
                        Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                    }
                }
            },
            isError = false,
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = keyboardType,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = {
                    keyboardController?.hide()
                }
            ),
            singleLine = true,
            shape = shape,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textGreyColor,
                unfocusedTextColor = if (isSystemInDarkTheme()) Color(0xFFB3B3B3) else Color(0xFF3C4149),
                errorTextColor = redColor,
                unfocusedBorderColor = textGreyColor.copy(alpha = 0.7f),
                focusedBorderColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f),
                unfocusedTrailingIconColor = textGreyColor.copy(alpha = 0.7f),
                focusedTrailingIconColor = blackColor.copy(alpha = 0.7f),
                unfocusedLeadingIconColor = textGreyColor.copy(alpha = 0.7f),
                focusedLeadingIconColor = blackColor.copy(alpha = 0.7f),
                errorLeadingIconColor = redColor.copy(alpha = 0.7f)
            ),
        )
    }
}

/**
 * Same styling and keyboard handling as TextFieldBasic. It differs in a fixed Password keyboard
 * type, masked input, a visibility toggle in place of the clear button, and an error message below
 * the field.
 */
@Composable
fun TextFieldPasswordBasic(
    modifier: Modifier,
    shape: CornerBasedShape,
    vector: ImageVector?,
    value: String,
    label: String,
    error: String? = null,
    onTextChange: (String) -> Unit
) {
    // The error styling is true only for text that has content, so error = null, "" or "  " all
    // give false.
    val isEror = !error.isNullOrBlank()
    // The toggle starts hidden. Because it uses rememberSaveable, a shown password stays shown
    // after rotation or process recreation, not just across recompositions.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(
        modifier = modifier
    ) {
        OutlinedTextField(
            value = value,
            onValueChange = onTextChange,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .onFocusChanged {
                    if (it.isFocused) {
                        keyboardController?.show()
                    }
                },
            textStyle = MaterialTheme.typography.bodyMedium,
            placeholder = {
                Text(
                    text = label
                )
            },
            leadingIcon = vector?.let {
                {
                    Icon(imageVector = it, contentDescription = "Unknown")
                }
            },
            trailingIcon = {
                val image = if (passwordVisible)
                    Icons.Filled.Visibility
                else Icons.Filled.VisibilityOff

                // Please provide localized description for accessibility services
                val description = if (passwordVisible) "Hide password" else "Show password"

                IconButton(onClick = {passwordVisible = !passwordVisible}){
                    // The icon and its description follow the current state: while the text is
                    // visible it shows the Visibility icon labelled "Hide password", which is what
                    // a tap will do next.
                    Icon(imageVector  = image, description)
                }

            },
            isError = isEror,
            visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = {
                    keyboardController?.hide()
                }
            ),
            singleLine = true,
            shape = shape,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textGreyColor,
                unfocusedTextColor = if (isSystemInDarkTheme()) Color(0xFFB3B3B3) else Color(0xFF3C4149),
                errorTextColor = redColor,
                unfocusedBorderColor = textGreyColor.copy(alpha = 0.7f),
                focusedBorderColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f),
                unfocusedTrailingIconColor = textGreyColor.copy(alpha = 0.7f),
                focusedTrailingIconColor = blackColor.copy(alpha = 0.7f),
                unfocusedLeadingIconColor = textGreyColor.copy(alpha = 0.7f),
                focusedLeadingIconColor = blackColor.copy(alpha = 0.7f),
                errorLeadingIconColor = redColor.copy(alpha = 0.7f)
            ),
        )

        // This checks only for null, so any non-null error string is drawn under the field, 5dp in
        // from the start and top, in the same faded red as the error icon.
        if (error != null) {
            Text(
                text = error,
                modifier = Modifier.padding(top = 5.dp, start = 5.dp),
                color = redColor.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
