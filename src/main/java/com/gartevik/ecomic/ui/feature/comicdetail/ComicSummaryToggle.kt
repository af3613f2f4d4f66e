package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.runtime.MutableIntState

/**
 * Action for toggling the comic summary max lines.
 *
 * @property summaryDefaultLine The default max lines value to show when collapsed.
 * @property summaryMaxLine Mutable state for the current max lines setting.
 */
class ComicSummaryToggle(
    private val summaryDefaultLine: Int,
    private val summaryMaxLine: MutableIntState
) : Function0<kotlin.Unit> {
    /** Toggles the max lines between default and expanded view. */
    override fun invoke() {
        // Int.MAX_VALUE marks the expanded state. Any other value counts as collapsed, so the next
        // call expands it even if it differs from summaryDefaultLine.
        summaryMaxLine.intValue = if (summaryMaxLine.intValue == Int.MAX_VALUE) summaryDefaultLine else Int.MAX_VALUE
    }
}
