/*
 * Bundles, for each top-level destination, a title string resource, separate unselected and
 * selected drawable icons, and the route string that reaches it.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.feature.bookmarks.BookmarksNav
import com.gartevik.ecomic.ui.feature.others.OthersNav

/**
 * Constants follow declaration order, so values() yields HOME, NOVELS, BOOKMARKS, OTHERS.
 */
enum class TopLevelDestination(
    @StringRes val title: Int,
    @DrawableRes val iconUnselected: Int,
    @DrawableRes val iconSelected: Int,
    val route: String,
) {
  HOME(
      R.string.top_level_home,
      R.drawable.ic_bottom_nav_home,
      R.drawable.ic_bottom_nav_home_filled,
      "home",
  ),
  NOVELS(
      R.string.top_level_novels,
      R.drawable.ic_bottom_nav_novels,
      R.drawable.ic_bottom_nav_novels_filled,
      "novels",
  ),
  /**
   * Unlike HOME and NOVELS, this entry and OTHERS take their route from the routeName of
   * BookmarksNav and OthersNav rather than a literal.
   */
  BOOKMARKS(
      R.string.top_level_bookmarks,
      R.drawable.ic_bottom_nav_bookmarks,
      R.drawable.ic_bottom_nav_bookmarks_filled,
      BookmarksNav.routeName,
  ),
  OTHERS(
      R.string.top_level_others,
      R.drawable.ic_bottom_nav_others,
      R.drawable.ic_bottom_nav_others_filled,
      OthersNav.routeName,
  )
}
