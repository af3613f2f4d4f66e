/*
 * Draws LoadingComicCardGridItem, wrapping the stored float height in Dp, so 120f becomes 120.dp.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal class LoadingComicCardGridItemContent(
    private val height: Float,
    private val changed: Int,
    private val defaults: Int,
) : @Composable Function0<Unit> {
  @Composable
  override fun invoke() {
    LoadingComicCardGridItem(Dp(height))
  }
}
