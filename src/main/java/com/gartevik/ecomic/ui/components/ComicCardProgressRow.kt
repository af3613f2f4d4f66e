/*
 * Fills an AnimatedVisibility block with a progress row: a linear bar in the leftover width,
 * followed by a current/total label. The AnimatedVisibilityScope argument is not read. The weight
 * comes from the ColumnScope captured at construction, so the instance belongs inside a Column.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.ui.theme.blackColor

internal class ComicCardProgressRow(
    private val columnScope: ColumnScope,
    private val progress: Float,
    private val current: Int,
    private val total: Int,
) : @Composable Function1<AnimatedVisibilityScope, Unit> {
  @Composable
  override fun invoke(scope: AnimatedVisibilityScope) {
    Row(
        modifier = with(columnScope) { Modifier.padding(end = 10.dp).weight(1f) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
      // The label wraps its content and has no weight, so Row measures it first and the weighted
      // bar gets the width that remains.
      LinearProgressIndicator(progress = { progress }, modifier = Modifier.weight(1f))
      Text(
          text = "$current/$total",
          modifier = Modifier.wrapContentSize().padding(horizontal = 5.dp),
          color = blackColor,
          textAlign = TextAlign.End,
          maxLines = 1,
          style = MaterialTheme.typography.bodySmall,
      )
    }
  }
}
