/*
 * Composable function object that draws BookmarkComicCardGrid from the modifier, id, six strings,
 * content slot, items and item renderer it captured at construction.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class BookmarkComicCardGridContent(
    private val modifier: Modifier,
    private val id: Long,
    private val text1: String,
    private val text2: String,
    private val text3: String,
    private val text4: String,
    private val text5: String,
    private val text6: String,
    private val content: @Composable () -> Unit,
    private val items: List<Any>,
    private val itemContent: @Composable (Any) -> Unit,
    changed: Int,
) : @Composable Function0<Unit> {
  @Composable
  override fun invoke() {
    // Every invocation reads the same captured values, so recomposition redraws the same grid
    // until a new instance is built.
    BookmarkComicCardGrid(modifier, id, text1, text2, text3, text4, text5, text6, content, items,
        itemContent)
  }
}
