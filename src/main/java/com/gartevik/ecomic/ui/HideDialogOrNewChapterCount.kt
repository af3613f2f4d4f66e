package com.gartevik.ecomic.ui

import androidx.compose.runtime.State
import com.gartevik.ecomic.ui.components.DialogState

/** Kind 0 hides the dialog; any other kind reads the new chapter count. */
class HideDialogOrNewChapterCount(
  private val target: Any?,
  private val kind: Int,
) : Function0<Any> {
  override fun invoke(): Any {
    when (kind) {
        0 -> {
            val dialogState = target as DialogState
            dialogState.hide()
            // Unit is returned to satisfy the Any result.
            return Unit
        }

        else -> {
            val newChapterCount = target as State<*>
            // The value must be a Number, and toInt truncates, so 7.9 gives 7.
            return (newChapterCount.value as Number).toInt()
         }
    }
}
}
