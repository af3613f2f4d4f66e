/*
 * Stores one argument plus the changed and defaults masks of a call to one of five composables,
 * and repeats that call with a supplied Composer when invoked. Every cast here is to a nullable
 * type, so a null target passes. The defaults mask tells the callee which parameters fall back to
 * their default values.
 */
package com.gartevik.ecomic.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.ui.components.ChapterItemKt
import com.gartevik.ecomic.ui.components.ComicCardKt
import com.gartevik.ecomic.ui.components.DialogState
import com.gartevik.ecomic.ui.components.FooterViewKt
import com.gartevik.ecomic.ui.feature.purchases.PurchasesScreenKt

/** Restarts a one-argument composable, chosen by [kind], with its changed and default flags. */
class ComposableRestartWithDefaults(
  private val target: Any?,
  private val changed: Int,
  private val defaults: Int,
  private val kind: Int,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, recomposeFlags: Int) {
    when (kind) {
        0 -> {
            // DialogPrivacyPolicy takes the flags first and the state last, the reverse of the
            // other branches, so the argument order here must follow that signature.
            val state = target as DialogState?
            EComicAppKt.DialogPrivacyPolicy(
               updateChangedFlags(changed or 1),
               defaults,
               composer,
               state
            )
        }

        1 -> {
            val modifier = target as Modifier?
          ChapterItemKt.LoadingChapterItem(
                modifier,
             composer,
             updateChangedFlags(changed or 1),
             defaults
          )
        }

        2 -> {
            val modifier = target as Modifier?
          ComicCardKt.DismissBackground(
                modifier,
             composer,
             updateChangedFlags(changed or 1),
             defaults
          )
        }

        3 -> {
            val modifier = target as Modifier?
          FooterViewKt.FooterView(
                modifier,
             composer,
             updateChangedFlags(changed or 1),
             defaults
          )
        }

        else -> {
            // Kinds 4 and above, and any negative kind, end here.
            val modifier = target as Modifier?
            PurchasesScreenKt.LoadingSubscriptionItem(
               modifier,
               composer,
               updateChangedFlags(changed or 1),
               defaults
            )
        }

    }
}
}
