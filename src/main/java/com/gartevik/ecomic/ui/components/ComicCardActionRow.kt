/*
 * Fills an AnimatedVisibility block with a bottom action row. The left half holds a pill-shaped
 * bookmark text button whose label depends on isOn, and the right half fades in the caller's
 * content together with the id and items. The AnimatedVisibilityScope argument is not read. The
 * weight comes from the ColumnScope captured at construction, so the instance has to be built
 * inside a Column.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.theme.linkColor

internal class ComicCardActionRow(
    private val columnScope: ColumnScope,
    private val isOn: Boolean,
    private val onClick: (Any) -> Unit,
    private val id: Long,
    private val onSelect: (Any) -> Unit,
    private val content: @Composable () -> Unit,
    private val items: List<Any>,
) : @Composable Function1<AnimatedVisibilityScope, Unit> {
  @Composable
  override fun invoke(scope: AnimatedVisibilityScope) {
    // Weight 1f makes this row share the Column's leftover height with any other weighted
    // siblings, and 5dp of padding stays below it.
    Row(
        modifier = with(columnScope) { Modifier.weight(1f) }.padding(bottom = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
      // The Box and the inner Row both take weight 1f, so each gets half of the row's width.
      Box(
          modifier = Modifier.weight(1f),
          contentAlignment = Alignment.Center,
      ) {
        // The click handler combines isOn, onClick, id and onSelect. The label is resolved here as
        // R.string.bookmarked when isOn is true and as R.string.bookmark otherwise.
        ECTextButton(onClick = ECButtonsLambda4(isOn, onClick, id, onSelect),
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.textButtonColors(contentColor = linkColor),
            span = OppsViewLambda1(stringResource(
                if(isOn) R.string.bookmarked
                else R.string.bookmark
            ), 2))
      }
      Row(
          modifier = Modifier.weight(1f),
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.Top,
      ) {
        // visible is the constant true, so this call never hides the content and nothing here
        // triggers the exit fade.
        AnimatedVisibility(
            visible = true,
            modifier = Modifier,
            enter = fadeIn(),
            exit = fadeOut(),
            content = ComicCardLambda34(content, id, items),
        )
      }
    }
  }
}
