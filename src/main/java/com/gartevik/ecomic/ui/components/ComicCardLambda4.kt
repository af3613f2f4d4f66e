/*
 * Holds one comic card's data and renders it as a composable with no arguments. When invoked, it
 * renders either a small horizontal card or a trending card, chosen by id0, and passes every
 * stored value to that card unchanged.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class ComicCardLambda4(
    private val modifier: Modifier,
    private val id: Long,
    private val title: String,
    private val subtitle: String,
    private val description: String,
    private val thumbnail: String,
    private val action: (Long, Any, String) -> Unit,
    unused: Int,
    private val id0: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // An id0 of 0 picks HorizontalComicCardSmall, and any other value, such as 1 or -3, falls
        // through to TrendingComicCard.
        when (id0) {
            0 -> HorizontalComicCardSmall(
                modifier = modifier,
                id = id,
                title = title,
                subtitle = subtitle,
                description = description,
                thumbnail = thumbnail,
                action = action
            )

            else -> TrendingComicCard(
                modifier = modifier,
                id = id,
                title = title,
                subtitle = subtitle,
                description = description,
                thumbnail = thumbnail,
                action = action
            )
        }
    }
}
