/*
 * Exposes app-wide UI state as StateFlows built from the data store, the chapter and user
 * repositories and the network monitor, and writes user choices back to the data store. Each
 * exposed flow is shared in viewModelScope, stays active for 5 seconds after its last collector
 * leaves, and starts from a fixed initial value. Construction starts a config fetch through
 * viewModelScopeIO.
 */
package com.gartevik.ecomic.ui

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.datastore.CommonDataStore
import com.gartevik.ecomic.network.AppConfig
import com.gartevik.ecomic.network.NetworkMonitor
import com.gartevik.ecomic.ui.base.BaseViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.stateIn

private const val TAG = "EComicAppViewModel"

class EComicAppViewModel(
    val appConfig: AppConfig,
    private val commonDataStore: CommonDataStore,
    networkMonitor: NetworkMonitor,
    chapterRepository: ChapterRepository,
    userRepository: UserRepository,
) : BaseViewModel() {

    val copyRightShown =
        commonDataStore.observerStateCopyRightShown().stateIn(viewModelScope, WhileSubscribed(5000), true)

    /**
     * catch logs the error and ends the upstream, so the state keeps its last value, or 0 if
     * nothing arrived.
     */
    val newChapterCount = chapterRepository.observerCountNewChapter().catch { Log.e(TAG, it.toString()) }
        .stateIn(viewModelScope, WhileSubscribed(5000), 0)

    val currentUser = userRepository.observerCurrentUser().catch { Log.e(TAG, it.toString()) }
        .stateIn(viewModelScope, WhileSubscribed(5000), null)

    // Rate prompt after 30 days since the last one, only while online
    val showRateApp = combine(
        commonDataStore.observerRateAppTime(), networkMonitor.observerIsNetworkConnected
    ) { lastRateAppTime, isConnected ->
        System.currentTimeMillis().minus(lastRateAppTime) > TimeUnit.DAYS.toMillis(30)
                && isConnected
    }.debounce(TimeUnit.MINUTES.toMillis(10))
        .stateIn(viewModelScope, WhileSubscribed(5000), false)

    init {
        viewModelScopeIO {
            // On failure, loading is cleared and the snackbar shows the throwable's message, or
            // the given message if that is null.
            handleExceptionCallback = { _, message, throwable ->
                _loadingState.value = false
                emitShowSnackbar(throwable.message ?: message)
            }
            coroutineExceptionHandler
            appConfig.fetchConfigs()
        }
    }

    fun saveDialogCopyRightShown() {
        viewModelScopeIO {
            commonDataStore.saveStateCopyRightShown()
        }
    }

    fun saveRemoveAds() {
        viewModelScopeIO {
            // Ads stay removed for one hour: saving at time t stores t + 3,600,000 ms.
            val expiryTime = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1)
            commonDataStore.saveExpiryRemoveAds(expiryTime)
        }
    }

    fun saveRateAppTime() {
        viewModelScopeIO {
            // Stores now as the last prompt time, so showRateApp stays false for the next 30 days.
            commonDataStore.saveRateAppTime(System.currentTimeMillis())
        }
    }
}
