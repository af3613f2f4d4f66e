package com.gartevik.ecomic.ui.feature.readersettings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.ui.base.EventsEffect
import com.gartevik.ecomic.ui.feature.reader.HorizontalGestureLayoutBounds
import com.gartevik.ecomic.ui.feature.reader.WebtoonGestureLayoutBounds
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType
import org.koin.compose.viewmodel.koinViewModel

/**
 * Entry point that wires the view model and ad state into the stateless screen and turns view
 * model events into navigation or the guideline overlay. Without a view model given, the
 * destination's own one is used.
 */
@Composable
internal fun ReaderSettingsRoot(
    modifier: Modifier,
    viewModel: ReaderSettingsViewModel? = null,
    onPremium: () -> Unit,
    onBack: () -> Unit,
) {
    // A passed view model always wins, and koinViewModel is called only when the argument is null.
    val model = viewModel ?: koinViewModel()
    // Held in this composable and not in the view model, so the open guideline does not outlive
    // this composition.
    val guidelineUiState = remember { mutableStateOf(ShowGuidelineUiState()) }
    // Navigation is driven by events coming back from the view model
    EventsEffect(model) { effect ->
        when (effect) {
            is ReaderSettingsEvents.NavigateBack -> onBack()
            is ReaderSettingsEvents.NavigateToPremiumPurchase -> onPremium()
            is ReaderSettingsEvents.ShowGuidelineOverlay -> {
                // copy keeps any other fields of the guideline state and replaces the flag and the
                // reader type from the event.
                guidelineUiState.value = guidelineUiState.value.copy(
                    isShow = true,
                    imageReaderType = effect.imageReaderType
                )
            }
            is ReaderSettingsEvents.HideGuidelineOverlay -> {
                // Hiding keeps imageReaderType, so the fade-out still draws the last mode's layout
                // instead of switching it mid-animation.
                guidelineUiState.value = guidelineUiState.value.copy(isShow = false)
            }
        }
    }
    // Collected with the lifecycle, so collection pauses while the screen is not at least started.
    val uiState by model.state.collectAsStateWithLifecycle()
    // Ad state comes from the global AdManager, not from the view model, so every screen that
    // reads it sees the same value.
    val isAdsActive by AdManager.isAdsActive.collectAsStateWithLifecycle()
    // Each callback only turns input into an intent. Colors become ARGB Ints before they reach the
    // view model.
    ReaderSettingsScreen(
        modifier = modifier,
        state = uiState,
        isAdsActive = isAdsActive,
        onBack = { model.processIntent(ReaderSettingsIntents.NavigateBack) },
        onPremium = { model.processIntent(ReaderSettingsIntents.RequestPremiumSubscription) },
        onGesture = { model.processIntent(ReaderSettingsIntents.ShowGuidelineOverlay) },
        onImageReaderType = { model.processIntent(ReaderSettingsIntents.ChangeReaderType(it)) },
        onSettingChange = { model.processIntent(ReaderSettingsIntents.ToggleGestureNavigation(it)) },
        onDoubleTap = { model.processIntent(ReaderSettingsIntents.ToggleImageZoom(it)) },
        onBackground = { model.processIntent(ReaderSettingsIntents.SelectBackgroundColor(it.toArgb())) },
        onTextColor = { model.processIntent(ReaderSettingsIntents.SelectTextColor(it.toArgb())) },
        onFontSize = { model.processIntent(ReaderSettingsIntents.UpdateFontSize(it)) },
        onAutoScroll = { model.processIntent(ReaderSettingsIntents.AdjustScrollSpeed(it)) })
    // The guideline (the reader's tap zones for the chosen mode) is drawn after the screen inside
    // the same parent, so it covers the settings while shown; the view model hides it again.
    AnimatedVisibility(
        visible = guidelineUiState.value.isShow,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Every reader type other than WEBTOON shows the horizontal tap zones.
        if (guidelineUiState.value.imageReaderType == ImageReaderType.WEBTOON) {
            WebtoonGestureLayoutBounds()
        } else {
            HorizontalGestureLayoutBounds()
        }
    }
}
