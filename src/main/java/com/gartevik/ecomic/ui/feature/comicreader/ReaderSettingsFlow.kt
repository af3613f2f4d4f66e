/*
 * Combines the settings flows and emits a fresh ReaderSettingsUiState whenever any of them
 * changes, but only after each flow has emitted at least once.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll

private class ReaderSettingsFlow(val flowArray: Array<Flow<Any?>>) : Flow<ReaderSettingsUiState> {
    override suspend fun collect(collector: FlowCollector<ReaderSettingsUiState>) {
        // The order of flowArray fixes the slot indexes that ReaderSettingsCombineTransform reads.
        collector.emitAll(combineTransform(*flowArray, transform = ReaderSettingsCombineTransform()))
    }
}
