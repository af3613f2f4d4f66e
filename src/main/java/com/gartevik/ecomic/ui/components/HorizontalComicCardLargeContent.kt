/*
 * Composable function object that draws HorizontalComicCardLarge from an id, six strings, a list
 * of items and an item renderer captured at construction.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Composable

internal class HorizontalComicCardLargeContent(
    private val id: Long,
    private val text1: String,
    private val text2: String,
    private val text3: String,
    private val text4: String,
    private val text5: String,
    private val text6: String,
    private val items: List<Any>,
    private val itemContent: @Composable (Any) -> Unit,
    private val changed: Int,
) : @Composable Function0<Unit> {
  @Composable
  override fun invoke() {
    // Arguments are passed in constructor order, and no modifier is supplied.
    HorizontalComicCardLarge(id, text1, text2, text3, text4, text5, text6, items, itemContent)
  }
}
