/*
 * Stores the arguments and flag masks of one call to one of five composables and, when invoked
 * with a Composer, makes that call again with the same values, so it can act as the block Compose
 * runs to recompose a scope. The integer kind fixes the target when the object is built and never
 * changes. first and second are cast back to that target's parameter types, so they must be stored
 * in the order that target expects.
 */
package com.gartevik.ecomic.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.Subscription
import com.gartevik.ecomic.ui.components.DialogState
import com.gartevik.ecomic.ui.components.NavigationKt
import com.gartevik.ecomic.ui.feature.comicreader.ComicReaderScreenKt
import com.gartevik.ecomic.ui.feature.purchases.PurchasesScreenKt
import com.gartevik.ecomic.ui.feature.report.ChapterUiState
import com.gartevik.ecomic.ui.feature.report.ReportScreenKt

/** Restarts a two-argument composable, chosen by [kind], with its changed and default flags. */
class ComposablePairRestart(
  private val changed: Int,
  private val defaults: Int,
  private val kind: Int,
  private val first: Any?,
  private val second: Any?,
) : Function2<Composer, Int, Unit> {
  /**
   * Both flag values come from the stored fields. The changed mask gets its low bit set by or 1,
   * which the Compose runtime reads as a forced re-run, and then passes through
   * updateChangedFlags.
   */
  override fun invoke(composer: Composer, recomposeFlags: Int) {
    when (kind) {
        0 -> {
            val dialogState = first as DialogState?
            val onShowSnackbar = second as Function2<*, *, *>
            EComicAppKt.DialogConfirmRemoveAds(
               dialogState,
               onShowSnackbar,
               composer,
               updateChangedFlags(changed or 1),
               defaults
            )
        }

        1 -> {
            val modifier = first as Modifier?
            val content = second as Function3<*, *, *, *>
            NavigationKt.UsNavigationBar(
               modifier,
               content,
               composer,
               updateChangedFlags(changed or 1),
               defaults
            )
        }

        2 -> {
            val modifier = first as Modifier?
            val onColorSelected = second as Function1<*, *>?
            ComicReaderScreenKt.ColorsChooser(
               updateChangedFlags(changed or 1),
               defaults,
               composer,
               modifier,
               onColorSelected
            )
        }

        3 -> {
            val modifier = first as Modifier?
            val subscription = second as Subscription?
            PurchasesScreenKt.MySubscription(
               modifier,
               subscription,
               composer,
               updateChangedFlags(changed or 1),
               defaults
            )
        }

        else -> {
            // Every kind other than 0 to 3 lands here. A null second value fails the non-null cast
            // to ChapterUiState.
            val modifier = first as Modifier?
            val chapterUiState = second as ChapterUiState
            ReportScreenKt.ChapterItem(
               modifier,
               chapterUiState,
               composer,
               updateChangedFlags(changed or 1),
               defaults
            )
        }
    }
   }
}
