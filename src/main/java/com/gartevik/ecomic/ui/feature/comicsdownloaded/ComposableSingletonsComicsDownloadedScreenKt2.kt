package com.gartevik.ecomic.ui.feature.comicsdownloaded

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.theme.linkColor

// Content of a UsTextButton: label drawn in the theme's link color.
internal val novelButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.title_novel),
        color = linkColor,
        style = MaterialTheme.typography.titleMedium,
    )
}
