/*
 * Picks a value-taking intent callback by index and casts the untyped argument to the type that
 * intent needs: 0 takes a Float scroll speed, 1 an ImageReaderType, 2 and 3 the Boolean gesture
 * and zoom toggles, 4 and 5 Int colors, and 6 an Int font size.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType

// @formatter:off
@Composable
private fun ReaderSettingsIntentCallback(model: ReaderSettingsViewModel, index: Int) : (Any?) -> Unit {
   // Built once without keys; an argument of the wrong type, or null, fails at the cast before
   // processIntent runs.
   val callbacks = remember {
       listOf(
           { it: Any? -> model.processIntent(ReaderSettingsIntents.AdjustScrollSpeed(it as Float)) },
           { it: Any? -> model.processIntent(ReaderSettingsIntents.ChangeReaderType(it as ImageReaderType)) },
           { it: Any? -> model.processIntent(ReaderSettingsIntents.ToggleGestureNavigation(it as Boolean)) },
           { it: Any? -> model.processIntent(ReaderSettingsIntents.ToggleImageZoom(it as Boolean)) },
           { it: Any? -> model.processIntent(ReaderSettingsIntents.SelectBackgroundColor(it as Int)) },
           { it: Any? -> model.processIntent(ReaderSettingsIntents.SelectTextColor(it as Int)) },
           { it: Any? -> model.processIntent(ReaderSettingsIntents.UpdateFontSize(it as Int)) })
   }
   // Any other index falls back to the last callback
   return callbacks.getOrElse(index) { callbacks.last() }
}
// @formatter:on
