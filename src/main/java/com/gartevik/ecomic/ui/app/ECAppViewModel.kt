/*
 * App-wide view model that exposes the new-chapter count and the current user as state flows,
 * which run only while something collects them. Its init block starts three separate IO
 * coroutines: one fetches remote config, one decides when to prompt for a rating, and one shows
 * the privacy dialog. Both dialogs are opened on the main thread through launchMain. The save
 * methods write the timestamps and flags that the rating and privacy flows read back from the data
 * store.
 */
package com.gartevik.ecomic.ui.app

import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.common.extensions.launchMain
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.datastore.CommonDataStore
import com.gartevik.ecomic.network.AppConfig
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.base.BaseViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import timber.log.Timber

class ECAppViewModel(
    private val appConfig: AppConfig,
    private val commonDataStore: CommonDataStore,
    chapterRepository: ChapterRepository,
    userRepository: UserRepository
) : BaseViewModel() {

    /**
     * A repository error is logged and ends the flow, and the state keeps its last value; it shows
     * 0 until the first count arrives.
     */
    val newChapterCount = chapterRepository.observerCountNewChapter()
        .catch { e -> Timber.e(e) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0)

    val currentUser = userRepository.observerCurrentUser()
        .catch { e -> Timber.e(e) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    init {
        viewModelScopeIO {
            // On failure the loading dialog is hidden and a snackbar shows the exception's
            // message, or the default message when the exception has none.
            handleExceptionCallback =
                { _, defaultMessage, throwable: Throwable ->
                    DialogStateController.hiddenLoadingDialog()
                    showSnackbar(throwable.message ?: defaultMessage)
                }
            // Create the lazy exception handler now that the callback is set
            coroutineExceptionHandler
            appConfig.fetchConfigs()

        }

        viewModelScopeIO {
            // Ask for a rating when online and the last rating time is more than 30 days ago
            commonDataStore.observerRateAppTime()
                .combine(NetworkMonitorManager.observerIsNetworkConnected) { rateAppTime, isConnected ->
                    System.currentTimeMillis() - rateAppTime > TimeUnit.DAYS.toMillis(30) && isConnected
                }
                .debounce(TimeUnit.MINUTES.toMillis(10))
                .filter { it }
                .onEach {
                    launchMain {
                        DialogStateController.rateAppDialogState.value.show()
                    }
                }
                .collect()
        }

        viewModelScopeIO {
            // The dialog opens each time the stored flag reads false; saveDialogCopyRightShown is
            // what stops it.
            commonDataStore.observerStateCopyRightShown().filter { !it }.onEach {
                launchMain {
                    DialogStateController.privacyPolicyDialogState.value.show()
                }
            }.collect()
        }

    }

    fun saveDialogCopyRightShown() {
        viewModelScopeIO {
            commonDataStore.saveStateCopyRightShown()
        }
    }

    fun saveRateAppTime() {
        viewModelScopeIO {
            // Storing the current time makes the 30-day check false until 30 days have passed
            // again.
            commonDataStore.saveRateAppTime(System.currentTimeMillis())
        }
    }

    fun saveRemoveAds() {
        viewModelScopeIO {
            // Ads stay removed for one hour; saving at time T stores T + 3,600,000 ms.
            val time = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1)
            commonDataStore.saveExpiryRemoveAds(time)
        }
    }
}
