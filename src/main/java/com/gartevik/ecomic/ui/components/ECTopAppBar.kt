/*
 * Builds the screens' top bar on Material 3 TopAppBar, which is still experimental API and needs
 * the opt-in. The height is fixed to the theme's TOP_APP_BAR_HEIGHT, the same constant the Others
 * screen uses for its own header. Only the container colour can be changed; the title and icon
 * colours stay at TopAppBarDefaults.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.gartevik.ecomic.ui.theme.TOP_APP_BAR_HEIGHT

/**
 * The screens' top bar: a back button when onBack is given, the title on one line (faded by
 * titleAlpha), and the screen's actions at the end.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ECTopAppBar(
    modifier: Modifier = Modifier,
    title: String = "",
    containerColor: Color = MaterialTheme.colorScheme.surface,
    onBack: (() -> Unit)? = null,
    titleAlpha: Float = 1f,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // titleAlpha only changes how the title is drawn. At 0 the text is invisible but still keeps
    // its place in the bar, and at 0.5 it is drawn half transparent.
    TopAppBar(
        modifier = modifier,
        title = {
            Text(
                modifier = Modifier.alpha(titleAlpha),
                text = title,
                style = MaterialTheme.typography.titleLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        },
        navigationIcon = {
            if (onBack != null) {
                // With onBack null the navigation slot stays empty and no button is drawn.
                IconButton(onClick = onBack) {
                    Icon(imageVector = Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = null)
                }
            }
        },
        actions = actions,
        expandedHeight = TOP_APP_BAR_HEIGHT,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = containerColor),
    )
}
