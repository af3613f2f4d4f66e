/*
 * Backs the reader settings screen in an MVI style. On creation it merges ten streams into one
 * ReaderSettingsUiState: eight stored reader preferences, plus the current user and network
 * connectivity. processIntent turns user intents into one of two things: one-shot events sent on
 * the main thread, or a single preference write to the data store on an IO coroutine. Writes never
 * set state directly. The change returns through the observed store flow, and combine rebuilds the
 * whole state from it.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import androidx.lifecycle.SavedStateHandle
import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.datastore.ReaderSettingsDataStore
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.base.BaseMVIViewModel
import com.gartevik.ecomic.ui.base.EmptyArgs
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class ReaderSettingsViewModel(
    private val readerSettingsDataStore: ReaderSettingsDataStore,
    userRepository: UserRepository,
    dispatchers: EDispatchers,
    savedStateHandle: SavedStateHandle
) : BaseMVIViewModel<ReaderSettingsEvents, ReaderSettingsIntents, ReaderSettingsUiState, EmptyArgs>(
    dispatchers,
    savedStateHandle,
    ReaderSettingsUiState(),
    { EmptyArgs }
) {
    // combine emits nothing until each of the ten flows has emitted at least once, so the initial
    // ReaderSettingsUiState() passed to the base class stays until then.
    init {
        launchIO{
            // Typed as Flow<Any?> so the vararg combine overload accepts flows of different
            // element types, which is why every value below needs a cast.
            val flowList : Array<Flow<Any?>> = listOf(
                readerSettingsDataStore.observerComicReaderType(),
                readerSettingsDataStore.observerFontSize(),
                readerSettingsDataStore.observerAutoScroll(),
                readerSettingsDataStore.observerScrollSpeed(),
                readerSettingsDataStore.observerBackgroundArgbColor(),
                readerSettingsDataStore.observerTextArgbColor(),
                readerSettingsDataStore.observerGestureEnable(),
                readerSettingsDataStore.observerImageZoomEnable(),
                userRepository.observerCurrentUser(),
                NetworkMonitorManager.observerIsNetworkConnected
            ).toTypedArray()

            // Indices follow the order of flowList above
            combine(
                *flowList
            ){ array ->
                val imageReaderType = array[0] as ImageReaderType
                // Hard casts: a null or a value of another type here throws ClassCastException out
                // of the combine block instead of producing a state.
                val readerFontSize = array[1] as Int
                // Soft cast with a false fallback, so a null or non-Boolean emission reads as
                // disabled; for example, array[2] = null gives isAutoScrollEnable = false.
                val isAutoScrollEnable = (array[2] as? Boolean) ?: false
                val scrollSpeeds = array[3] as Float
                // Safe casts with no default, so a null colour from the store stays null in the
                // state.
                val backgroundArgbColor = array[4] as? Int
                val textArgbColor = array[5] as? Int
                val isGestureEnable = (array[6] as? Boolean) ?: false
                val isImageZoomEnable = (array[7] as? Boolean) ?: false
                // The same false fallback applies to the user and network entries, so any emission
                // that is not a Boolean yields false.
                val isPremium =(array[8] as? Boolean) ?: false
                val isConnected =(array[9] as? Boolean) ?: false
                // Arguments are positional, so their order must follow the ReaderSettingsUiState
                // constructor, which differs from the flowList order.
                ReaderSettingsUiState(
                    imageReaderType,
                    backgroundArgbColor,
                    textArgbColor,
                    readerFontSize,
                    scrollSpeeds,
                    isAutoScrollEnable,
                    isGestureEnable,
                    isImageZoomEnable,
                    isPremium,
                    isConnected
                )
            }.collect{ newState ->
                val newReaderSettings = newState
                // Replaces the whole state with each combined snapshot rather than merging it into
                // the previous state.
                updateState {
                    ReaderSettingsUiState(
                        newReaderSettings.imageReaderType,
                        newReaderSettings.backgroundArgbColor,
                        newReaderSettings.textArgbColor,
                        newReaderSettings.readerFontSize,
                        newReaderSettings.scrollSpeeds,
                        newReaderSettings.isAutoScrollEnable,
                        newReaderSettings.isGestureEnable,
                        newReaderSettings.isImageZoomEnable,
                        newReaderSettings.isPremium,
                        newReaderSettings.isConnected
                    )
                }
            }
        }
    }

    fun processIntent(intents: ReaderSettingsIntents) {
        when (intents) {
            is ReaderSettingsIntents.NavigateBack -> {
                // Navigation goes out as a one-shot event, not as state, so it is not replayed
                // from state.
                sendEventOnMain(ReaderSettingsEvents.NavigateBack)
            }
            is ReaderSettingsIntents.RequestPremiumSubscription -> {
                sendEventOnMain(ReaderSettingsEvents.NavigateToPremiumPurchase)
            }
            is ReaderSettingsIntents.ShowGuidelineOverlay -> {
                // Runs on its own coroutine so the wait does not block processIntent. The overlay
                // uses the reader type held in state at the moment of the intent.
                launchDefault {
                    sendEventOnMain(
                        ReaderSettingsEvents.ShowGuidelineOverlay(state.value.imageReaderType)
                    )
                    // Hide follows show after 2500 ms on the same coroutine, so the two events
                    // always arrive in that order.
                    delay(2500L)
                    sendEventOnMain(ReaderSettingsEvents.HideGuidelineOverlay)
                }
            }
            is ReaderSettingsIntents.ChangeReaderType -> {
                launchIO {
                    // Only persists the value; the screen changes when observerComicReaderType
                    // re-emits and combine rebuilds the state.
                    readerSettingsDataStore.setComicReaderType(intents.type)
                }
            }
            is ReaderSettingsIntents.ToggleGestureNavigation -> {
                launchIO {
                    readerSettingsDataStore.setGestureEnable(intents.enable)
                }
            }
            is ReaderSettingsIntents.ToggleImageZoom -> {
                launchIO {
                    readerSettingsDataStore.setImageZoomEnable(intents.enable)
                }
            }
            is ReaderSettingsIntents.UpdateFontSize -> {
                launchIO {
                    readerSettingsDataStore.setFontSize(intents.fontSize)
                }
            }
            is ReaderSettingsIntents.AdjustScrollSpeed -> {
                launchIO {
                    // The speed passes to the store unchanged, and the value the store's flow then
                    // emits is what reaches scrollSpeeds in the state.
                    readerSettingsDataStore.setScrollSpeeds(intents.scrollSpeed)
                }
            }
            is ReaderSettingsIntents.SelectTextColor -> {
                launchIO {
                    readerSettingsDataStore.setTextArgbColor(intents.color)
                }
            }
            is ReaderSettingsIntents.SelectBackgroundColor -> {
                launchIO {
                    readerSettingsDataStore.setBackgroundArgbColor(intents.color)
                }
            }
        }
    }
}
