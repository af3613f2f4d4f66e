/*
 * Singleton navigation entry that ties the Others feature to its route constant.
 */
package com.gartevik.ecomic.ui.feature.others

import com.gartevik.ecomic.ui.base.BaseNavigation
import com.gartevik.ecomic.ui.navigation.Routes

object OthersNav : BaseNavigation(Routes.OTHER)
