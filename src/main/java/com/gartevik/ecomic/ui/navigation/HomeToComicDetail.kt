/*
 * Home callback that passes its Long and three strings, in that order, to navigateToComicDetail on
 * the controller it holds.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.comicdetail.navigateToComicDetail

internal class HomeToComicDetail(private val receiver: NavHostController) :
    (Long, String, String, String) -> Unit {
  override fun invoke(
    p1: Long,
    p2: String,
    p3: String,
    p4: String,
  ) {
    receiver.navigateToComicDetail(p1, p2, p3, p4)
  }
}
