/*
 * Shows a centered placeholder panel with a fixed image, a fixed "Opps!" title, an optional
 * message line and an optional text button. The caller's modifier sets the panel's size and
 * position. The panel adds its own background and horizontal padding. Each optional part, with the
 * 5.dp gap above it, appears only when its string is non-null.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.linkColor
import com.gartevik.ecomic.ui.theme.primaryTextColor
import com.gartevik.ecomic.ui.theme.secondaryTextColor

/**
 * The modifier has no default, so every caller must pass one. A null message hides the message
 * row. A null buttonText hides the button even when onButtonClick is given.
 */
@Composable
fun OppsView(
    modifier: Modifier,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    message: String?,
    buttonText: String? = null,
    onButtonClick: (() -> Unit)? = null
) {
    // The column sets its own Center alignment inside this box, and that overrides the TopStart
    // content alignment for it.
    Box(
        modifier = modifier
            .background(backgroundColor)
            .padding(horizontal = PARENT_PADDING),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image fills the width but is held to a 130.dp height, so the drawable scales to
            // fit that band.
            Image(
                painterResource(id = R.drawable.opps),
                contentDescription = "Opps",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(130.dp)
            )
            Text(
                text = "Opps!",
                color = primaryTextColor,
                style = MaterialTheme.typography.titleLarge
            )
            // An empty string is still non-null, so it still adds the spacer and an empty text
            // line.
            message?.let {
                Spacer(Modifier.height(5.dp))
                Text(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    color = secondaryTextColor,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            // The button appears whenever buttonText is set. If onButtonClick is null, the safe
            // call below makes a tap do nothing.
            buttonText?.let {
                Spacer(Modifier.height(5.dp))
                // RoundedCornerShape(50) rounds each corner by 50 percent, which gives a pill
                // shape. The link colour is applied only to the button's content.
                ECTextButton(
                    modifier = Modifier,
                    enabled = true,
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = linkColor
                    ),
                    onClick = { onButtonClick?.invoke() },
                    content = {
                        Text(
                            text = buttonText,
                            modifier = Modifier.padding(vertical = 5.dp),
                            style = MaterialTheme.typography.titleMedium,
                            textAlign = TextAlign.Center
                        )
                    }
                )
            }
        }
    }
}
