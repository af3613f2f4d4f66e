/*
 * Records the receiver scope, the arguments and the flag masks of one UsBottomBar call and, when
 * invoked, makes that call again with the new Composer. The changed mask has its low bit set, so
 * the bar is re-run rather than skipped.
 */
package com.gartevik.ecomic.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.navigation.NavDestination

/**
 * The BoxScope is kept because UsBottomBar takes it as its first argument.
 */
class UsBottomBarRestart(
  private val scope: BoxScope,
  private val modifier: Modifier?,
  private val visible: Boolean,
  private val showBadge: Boolean,
  private val onBadgeClick: (() -> Unit)?,
  private val destinations: List<*>,
  private val onNavigateToDestination: Function1<*, *>,
  private val currentDestination: NavDestination?,
  private val changed: Int,
  private val defaults: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, recomposeFlags: Int) {
    EComicAppKt.UsBottomBar(
       scope,
       modifier,
       visible,
       showBadge,
       onBadgeClick,
       destinations,
       onNavigateToDestination,
       currentDestination,
       composer,
       updateChangedFlags(changed or 1),
       defaults
    )
  }
}
