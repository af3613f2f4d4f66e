/*
 * Picks a placeholder by classId: 0 draws DismissBackground, and any other value draws
 * LoadingSubscriptionItem, each with the stored modifier.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.ui.feature.purchases.LoadingSubscriptionItem

internal class ComicCardDismissOrLoading(
    private val modifier: Modifier,
    changed: Int,
    private val classId: Int,
) : @Composable Function0<Unit> {
  @Composable
  override fun invoke() {
    when (classId) {
      0 -> DismissBackground(modifier)
      else -> LoadingSubscriptionItem(modifier)
    }
  }
}
