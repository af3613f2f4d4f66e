/*
 * Captures one call to NavigationIconWithBadge, meaning the icon number, the optional click
 * handler, the badge flag and both flag masks. When invoked, it replays that call with a new
 * Composer and forces the body to run again.
 */
package com.gartevik.ecomic.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class NavigationIconWithBadgeRestart(
  private val icon: Int,
  private val onClick: (() -> Unit)?,
  private val showBadge: Boolean,
  private val changed: Int,
  private val defaults: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, recomposeFlags: Int) {
    EComicAppKt.NavigationIconWithBadge(
      icon,
      onClick,
      showBadge,
      composer,
      updateChangedFlags(changed or 1),
      defaults
    )
  }
}
