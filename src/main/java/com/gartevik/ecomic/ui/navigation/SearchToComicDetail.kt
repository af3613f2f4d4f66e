/*
 * Adapts a three-argument callback to navigateToComicDetail, passing the Long and both Strings
 * through in order, unchanged.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.comicdetail.navigateToComicDetail

internal class SearchToComicDetail(private val receiver: NavHostController) :
    (Long, String, String) -> Unit {
  override fun invoke(
    p1: Long,
    p2: String,
    p3: String,
  ) {
    receiver.navigateToComicDetail(p1, p2, p3)
  }
}
