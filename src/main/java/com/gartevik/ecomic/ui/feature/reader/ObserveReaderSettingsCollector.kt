/*
 * Copies each emitted reader settings value into the view model state as its initial settings,
 * replacing whatever was stored before.
 */
package com.gartevik.ecomic.ui.feature.reader

import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsUiState
import kotlinx.coroutines.flow.FlowCollector

class ObserveReaderSettingsCollector(private val model: BaseReaderScreenViewModel) :
	FlowCollector<ReaderSettingsUiState> {
	override suspend fun emit(value: ReaderSettingsUiState) {
		model.updateState { copy(initialSettings = value) }
	}
}
