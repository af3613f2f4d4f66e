/*
 * Picks a slider completion callback: index 0 reports the float as it is, and index 1 truncates it
 * with toInt, so 14.7 becomes 14.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember

// @formatter:off
@Composable
private fun ReaderSettingsSliderCallback(state: MutableFloatState, onValueChange: (Any) -> Unit, index: Int) : () -> Unit {
   // The float is read when the callback runs, not when the list is built, so it reflects the
   // slider's latest value.
   val callbacks = remember {
       listOf(
           { onValueChange(state.floatValue) },
           { onValueChange(state.floatValue.toInt()) })
   }
   // Any other index falls back to the last callback
   return callbacks.getOrElse(index) { callbacks.last() }
}
// @formatter:on
