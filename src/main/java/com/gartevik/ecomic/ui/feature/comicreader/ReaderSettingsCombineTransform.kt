/*
 * Builds a ReaderSettingsUiState from the latest values of the combined flows and emits it, so
 * each flow's position in the array must match the slot read here.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsUiState
import kotlinx.coroutines.flow.FlowCollector

private class ReaderSettingsCombineTransform : suspend (FlowCollector<ReaderSettingsUiState>, Array<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<ReaderSettingsUiState>, values: Array<Any?>) {
        // Slots 4 and 5 use safe casts and become null when they are not Int; every other slot
        // throws on a type mismatch.
        val flag = ReaderSettingsUiState(
            values[0] as ReaderType,
            values[4] as? Int,
            values[5] as? Int,
            values[1] as Int,
            values[3] as Float,
            values[2] as Boolean,
            values[6] as Boolean,
        )
        collector.emit(flag)
    }
}
