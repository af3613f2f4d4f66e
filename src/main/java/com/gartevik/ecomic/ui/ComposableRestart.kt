/*
 * Stores the single argument and the changed mask of one call to one of four composables, and on
 * invoke repeats that call with the given Composer. None of these targets take a defaults mask, so
 * only the changed flags, with the low force bit set, are forwarded.
 */
package com.gartevik.ecomic.ui

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.gartevik.ecomic.data.pagingsource.LazyPagingStatus
import com.gartevik.ecomic.ui.components.DialogState
import com.gartevik.ecomic.ui.feature.comics.ComicsScreenKt

/** Restarts a one-argument composable, chosen by [kind], with its changed flags. */
class ComposableRestart(
  private val target: Any?,
  private val changed: Int,
  private val kind: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, recomposeFlags: Int) {
    when (kind) {
        0 -> {
            val appState = target as AppState
          EComicAppKt.EComicApp(
             appState,
             composer,
             updateChangedFlags(changed or 1)
          )
        }

        1 -> {
            val dialogState = target as DialogState
          EComicAppKt.DialogRemoveAdsInfo(
            dialogState,
            composer,
            updateChangedFlags(changed or 1)
          )
        }

        2 -> {
            val context = target as Context
          EComicAppKt.RequestNotificationPermission(
            context,
            composer,
            updateChangedFlags(changed or 1)
          )
        }

        else -> {
            // Any kind other than 0, 1 or 2 reaches NoDataLayout. All four casts are to non-null
            // types, so a null target fails in every branch.
            val status = target as LazyPagingStatus
          ComicsScreenKt.NoDataLayout(
           status,
           composer,
           updateChangedFlags(changed or 1)
          )
        }

    }
}
}
