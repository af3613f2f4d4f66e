/*
 * Compose modifier helpers: fixed paddings that clear the app bars, and a click handler that drops
 * rapid repeats and may show an interstitial ad before running the click.
 */
package com.gartevik.ecomic.common.extensions

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.theme.BOTTOM_NAVIGATION_BAR_HEIGHT
import com.gartevik.ecomic.ui.theme.TOP_APP_BAR_HEIGHT

fun Modifier.bottomNavigationBarPadding(): Modifier {
  return this.padding(bottom = BOTTOM_NAVIGATION_BAR_HEIGHT)
}

fun Modifier.topAppBarPadding(): Modifier {
  return this.statusBarsPadding().padding(top = TOP_APP_BAR_HEIGHT)
}

fun Modifier.debounceClickable(
  disableAd: Boolean = false,
  enabled: Boolean = true,
  debounceInterval: Long = 250L,
  onClick: () -> Unit,
): Modifier = composed {
  // Remembered across recompositions; starting at 0 lets the first click pass, and with 250 ms a
  // click 100 ms after an accepted one is dropped.
  val lastClickTime = remember { mutableLongStateOf(0L) }
  // Evaluated when composed, not per click; a connected network also skips the ad.
  val shouldDisableAd = disableAd || NetworkMonitorManager.isNetworkConnected()
  val activity = LocalActivity.current

  this.clickable(
    enabled = enabled,
    onClick = {
      val currentTime = System.currentTimeMillis()
      // Ignore clicks arriving within the debounce interval of the last accepted one
      if (currentTime - lastClickTime.longValue >= debounceInterval) {
        lastClickTime.longValue = currentTime
        if (shouldDisableAd) {
          onClick()
        } else {
          // onClick runs from the ad manager's callback instead of directly.
          AdManager.showInterstitial(activity = activity) { onClick() }
        }
      }
    },
  )
}
