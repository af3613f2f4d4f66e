/*
 * Merges an array of setting flows into one ReaderSettingsUiState flow by recombining them on each
 * collection.
 */
package com.gartevik.ecomic.ui.feature.reader

import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combineTransform

// Combines the reader setting flows into a single ReaderSettingsUiState stream.
internal class ObserveReaderSettingsCombine(private val flowArray: Array<Flow<*>>) :
    Flow<ReaderSettingsUiState> {
    override suspend fun collect(collector: FlowCollector<ReaderSettingsUiState>) {
        // Nothing is emitted until every flow in the array has produced a value; after that, any
        // change re-runs the block with all latest values.
        combineTransform<Any?, ReaderSettingsUiState>(
            *flowArray
        ) {
            // The values arrive in the same order as flowArray.
            emitReaderSettings(it)
        }.collect(collector)

    }
}
