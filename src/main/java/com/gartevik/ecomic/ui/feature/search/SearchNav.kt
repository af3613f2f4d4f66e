/*
 * Registers the search destination as a singleton navigation object bound to the search route.
 */
package com.gartevik.ecomic.ui.feature.search

import com.gartevik.ecomic.ui.base.BaseNavigation
import com.gartevik.ecomic.ui.navigation.Routes

object SearchNav : BaseNavigation(Routes.SEARCH)
