/*
 * Wraps two composable calls as classes that capture their arguments as fields and pass them on
 * unchanged when invoked. A call can then be built outside composition and run later inside it.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.entities.HistoryDetail

class HomeScreenComposableAction {
    class ContinueReading(private val modifier: Modifier, private val detail: HistoryDetail, private val isImmediateUpdate: Boolean, private val onClick: (HistoryDetail) -> Unit) {
        @Composable
        operator fun invoke() {
            // The fully qualified name is required here, because the unqualified ContinueReading
            // would resolve to this nested class's own constructor instead of the top-level
            // composable.
            com.gartevik.ecomic.ui.feature.home.ContinueReading(modifier, detail, isImmediateUpdate, onClick)
        }
    }

    class GestureEnableItem(
        private val modifier: Modifier,
        private val hasImmediateUpdate: Boolean,
        private val onRefreshState: () -> Unit,
        private val onNavigate: (Boolean) -> Unit
    ) {
        @Composable
        operator fun invoke() {
            // This is qualified for the same reason, so that it does not resolve to the enclosing
            // GestureEnableItem class.
            com.gartevik.ecomic.ui.feature.readersettings.GestureEnableItem(modifier, hasImmediateUpdate, onRefreshState, onNavigate)
        }
    }


}
