/*
 * Ties the bookmarks screen's navigation object to the Routes.BOOKMARKS route through
 * BaseNavigation.
 */
package com.gartevik.ecomic.ui.feature.bookmarks

import com.gartevik.ecomic.ui.base.BaseNavigation
import com.gartevik.ecomic.ui.navigation.Routes

object BookmarksNav: BaseNavigation(Routes.BOOKMARKS)
