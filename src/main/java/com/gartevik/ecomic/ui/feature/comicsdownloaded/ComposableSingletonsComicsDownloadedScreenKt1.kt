package com.gartevik.ecomic.ui.feature.comicsdownloaded

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.theme.redColor

// Content of a UsTextButton: label drawn in the theme's red color.
internal val webtoonButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.title_webtoon),
        color = redColor,
        style = MaterialTheme.typography.titleMedium,
    )
}
