/*
 * Delegates invoke to a lambda that passes the captured controller to ReaderSettingsNav.navigate
 * on each call.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsNav

@Suppress("ClassName")
internal class ReaderToReaderSettings(
    receiver: NavHostController,
) : () -> Unit by { ReaderSettingsNav.navigate(receiver) }
