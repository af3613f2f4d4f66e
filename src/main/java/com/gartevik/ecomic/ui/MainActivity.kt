/*
 * An activity that keeps the splash screen up until MainViewModel finishes loading, then draws the
 * Compose app, a loading screen or an error view depending on the view model's state. Ad setup
 * runs each time the network monitor reports a connection. App open ads are shown on resume unless
 * limited. onDestroy resets the shared AdManager and AdmobCore state, so that flags and last-shown
 * times start from zero again. LocalMainViewModel hands this activity's view model to the
 * composables under setContent.
 */
package com.gartevik.ecomic.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.rememberNavController
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.ads.AdmobCore
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.app.AppState
import com.gartevik.ecomic.ui.components.OppsView
import com.gartevik.ecomic.ui.components.SubSplashScreen
import com.gartevik.ecomic.ui.theme.Typography
import com.gartevik.ecomic.ui.theme.darkScheme
import com.gartevik.ecomic.ui.theme.lightScheme
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Reading this outside the provider below throws, so composables that need the view model must sit
 * inside setContent.
 */
val LocalMainViewModel = staticCompositionLocalOf<MainViewModel> {
	throw IllegalStateException("No MainViewModel found!")
}

class MainActivity : ComponentActivity() {
    private val mainViewModel: MainViewModel by viewModel()
    /**
     * Counts the resumes of a launch that carries intent data; the app open ad is skipped only
     * while the count is 1.
     */
    var skipAdsOpenShownCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen library requires.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)

        // Held in Compose state, so both the splash condition and the branch in setContent see
        // each value the collector writes.
        var uiState: MainActivityUiState by mutableStateOf(MainActivityUiState.Loading)
        lifecycleScope.launch {
            // Collection runs while the activity is at least CREATED and is cancelled once it is
            // destroyed.
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                mainViewModel.uiState
                    .onEach {
                        uiState = it
                    }
                    .collect()
            }
        }
        lifecycleScope.launch {
            // Each true value calls setupAds again; this collector is not bound to
            // repeatOnLifecycle and runs until lifecycleScope is cancelled.
            NetworkMonitorManager.observerIsNetworkConnected
                .filter { it }
                .collect {
                    AdManager.setupAds(this@MainActivity)
                }
        }
        // The splash stays up while this returns true, which is while uiState is Loading.
        splashScreen.setKeepOnScreenCondition {
            uiState.shouldKeepSplashScreen()
        }

        setContent {
            enableEdgeToEdge()
            val colorScheme = if (isSystemInDarkTheme()) darkScheme else lightScheme
            CompositionLocalProvider(LocalMainViewModel provides mainViewModel) {
                MaterialTheme(colorScheme = colorScheme, typography = Typography) {
                    when (uiState) {
                        is MainActivityUiState.Loading -> SubSplashScreen()
                        is MainActivityUiState.Success -> {
                            val navController = rememberNavController()
                            val coroutineScope = rememberCoroutineScope()
                            // Keyed on navController, so AppState is rebuilt only when a new
                            // controller is created.
                            val appState = remember(navController) {
                                AppState(navController, coroutineScope)
                            }
                            EComicApp(appState)
                        }
                        is MainActivityUiState.Error -> OppsView(
                            modifier = Modifier.fillMaxSize(),
                            message = (uiState as MainActivityUiState.Error).message,
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Dismissing and cancelling the timer each have their own try, so a failure in one still
        // lets the other resets and super.onDestroy run.
        try {
            AdmobCore.dismiss()
        } catch (e: Exception) {
            // Log the exception
            Timber.e(e, "Error dismissing AdmobCore")
        }

        try {
            // Ensure timer job is cancelled
            AdManager.timerJob?.cancel()
            AdManager.timerJob = null
        } catch (e: Exception) {
            // Log the exception
            Timber.e(e, "Error canceling timer job")
        }

        // Reset any other resources that might need cleanup
        AdManager.latestShownAdsInterstitialMillis.set(0L)
        AdManager.latestShownAdsAppOpenMillis.set(0L)
        AdManager.latestShownAdsDownloadMillis.set(0L)

        // Reset flags
        AdManager.isFinishSetup = false
        // Together with isFinishSetup, these flows go back to false, so the shared AdManager reads
        // as not set up until setupAds runs again.
        AdManager._isAdsAvailableFlow.value = false
        AdManager._isAdsActiveFlow.value = false

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A launch with intent data skips the app open ad on its first resume
        if (intent.data != null) {
            skipAdsOpenShownCount++
        }
        // With no intent data the count stays 0 and an ad is tried on each resume. With data, the
        // first resume makes it 1 and skips, the second makes it 2 and tries, and later resumes
        // keep trying as the count climbs.
        if (skipAdsOpenShownCount == 0 || skipAdsOpenShownCount >= 2) {
            try {
                if (AdManager.isOffline) {
                    Timber.d("showAppOpen: isOffline")
                    // This return only leaves onResume, because super.onResume has already run.
                    return
                }
                if (AdManager.shouldLimitAppOpenAd()) {
                    Timber.d("showAppOpen: limit show")
                    return
                }
                // onShowAdComplete is empty, so nothing here waits for the ad to finish.
                with(AdmobCore) { showAppOpenAd(onShowAdComplete = {}) }
            } catch (e: Exception) {
                Timber.e(e, "Error showing app open ad")
            }
        }
    }
}
