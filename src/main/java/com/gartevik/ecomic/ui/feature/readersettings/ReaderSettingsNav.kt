/*
 * Ties reader settings to its route; routePattern is rebuilt by createRoutePattern on each read.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import com.gartevik.ecomic.ui.base.BaseNavigation
import com.gartevik.ecomic.ui.navigation.Routes

object ReaderSettingsNav : BaseNavigation(Routes.READER_SETTINGS) {
    override val routePattern: String get() = createRoutePattern()
}
