/*
 * Shows a screen-filling prompt telling the user they are not signed in, offering to continue as a
 * guest or to sign in. A painted backdrop covers the whole area, and a centered elevated card
 * hands a title, a description and two buttons to dialogLayouts. The component keeps no state;
 * each button simply invokes the matching caller callback, so any dismissal or navigation is left
 * to the caller.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.theme.backgroundColor

@Composable
fun AlertRequireLogin(
    modifier: Modifier,
    onDismiss: () -> Unit,
    onLogin: () -> Unit
) {
    // Filling the full size with the theme background paints over whatever lies behind, so only
    // the card stays visible.
    Box(
        modifier = modifier
            .fillMaxSize(1f)
            .background(
                backgroundColor,
                shape = RectangleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // The card spans 85 percent of the available width, with corners rounded by 10 percent of
        // its size.
        Surface(
            modifier = Modifier.fillMaxWidth(0.85f),
            shape = RoundedCornerShape(10),
            color = MaterialTheme.colorScheme.surface,
            shadowElevation = 10.dp
        ) {
            // The context is read during composition and used only to resolve string resources for
            // the texts below.
            val context = LocalContext.current
            dialogLayouts(
                title = context.getString(R.string.your_are_not_login),
                description = buildAnnotatedString {
                    append(
                        context.getString(
                            R.string.you_can_to_open_this_feature,
                            context.getString(R.string.sign_in)
                        )
                    )
                },
                dismissButton = {
                    TextButton(onClick = {
                        onDismiss.invoke()
                    }) {
                        // The guest option is a text button in the primary color, styled less
                        // strongly than the filled sign-in button.
                        Text(
                            context.getString(R.string.continue_as_guest),
                            textAlign = TextAlign.Center,
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                },
                confirmButton = {
                    Button(onClick = {
                        onLogin.invoke()
                    }) {
                        Text(
                            context.getString(R.string.sign_in),
                            textAlign = TextAlign.Center
                        )
                    }
                }
            )
        }
    }
}
