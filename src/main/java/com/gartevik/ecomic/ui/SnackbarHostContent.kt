/*
 * Places the snackbar host inside a Box padded first by the system navigation bar insets and then
 * by the bottomNavigationBarPadding extension. Within that Box, the host is centred horizontally
 * and aligned to the top.
 */
package com.gartevik.ecomic.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.common.extensions.bottomNavigationBarPadding

@Composable
internal fun SnackbarHostContent(
   snackbarHostState: SnackbarHostState,
) {
        Box(modifier = Modifier.navigationBarsPadding().bottomNavigationBarPadding()) {
            SnackbarHost(snackbarHostState, modifier = Modifier.align(Alignment.TopCenter))
        }
}
