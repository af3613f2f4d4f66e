/*
 * Keeps screen state holding the current user and a custom DNS flag, and turns user intents into
 * repository calls. A background collector refreshes both fields whenever the user stream emits.
 * Account actions run under launchWithLoading and report their Boolean result as a snackbar. The
 * DNS toggle runs on launchIO, writes the new flag into state, then resets the shared snackbar
 * scope before announcing the change.
 */
package com.gartevik.ecomic.ui.feature.others

import androidx.lifecycle.SavedStateHandle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.common.extensions.string
import com.gartevik.ecomic.data.repository.AppConfigRepository
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.ui.app.SnackbarManager
import com.gartevik.ecomic.ui.base.BaseMVIViewModel
import com.gartevik.ecomic.ui.base.EmptyArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class OthersScreenViewModel(
    val userRepository: UserRepository,
    val appConfigRepository: AppConfigRepository,
    private val dispatchers: EDispatchers,
    savedStateHandle: SavedStateHandle
) : BaseMVIViewModel<OtherEvents, OtherIntents, OtherUiState, EmptyArgs>(
    dispatchers = dispatchers,
    savedStateHandle = savedStateHandle,
    initialState = OtherUiState(user = null, isUsedCustomDNS = false),
    { EmptyArgs }
) {

    init {
        launchIO {
            // The collection runs until its coroutine is cancelled, so every later user emission
            // also replaces both fields in state.
            userRepository.observerCurrentUser().collect { user ->
                // Read the DNS setting once per emitted user, before updating the state
                val isUsedCustomDNS = appConfigRepository.isUsedCustomDNS()
                updateState {
                    it.copy(user = user, isUsedCustomDNS = isUsedCustomDNS)
                }
            }
        }
    }

    // Each branch only launches a coroutine and returns at once; the repository work and any
    // snackbar happen later.
    fun processIntent(intents: OtherIntents) {
        when (intents) {
            is OtherIntents.OnSignOutClick -> {
                launchWithLoading {
                    userRepository.signOut()
                }
            }
            is OtherIntents.OnSyncDataClick -> {
                launchWithLoading {
                    userRepository.sync(null)
                }
            }
            is OtherIntents.OnCleanDataClick -> {
                launchWithLoading {
                    val result = userRepository.cleanData()
                    // cleanData reports success as a Boolean: true shows the data_synced message,
                    // false shows data_not_synced.
                    if (result) {
                        showSnackbar(R.string.data_synced.string())
                    } else {
                        showSnackbar(R.string.data_not_synced.string())
                    }
                }
            }
            is OtherIntents.OnDeleteAccountClick -> {
                launchWithLoading {
                    val result = userRepository.deleteAccount()
                    // A true result from deleteAccount shows the will-be-deleted message; false
                    // shows the cannot-be-deleted one.
                    if (result) {
                        showSnackbar(R.string.your_account_will_be_deleted.string())
                    } else {
                        showSnackbar(R.string.your_account_can_not_be_deleted.string())
                    }
                }
            }
            is OtherIntents.OnToggleUsedCustomDNSClick -> {
                launchIO {
                    // newState is the flag value after the toggle, so true means custom DNS is now
                    // on.
                    val newState = appConfigRepository.toggleUsedCustomDNS()
                    updateState {
                        // user = it.user copies the user already in state, so only the DNS flag
                        // changes.
                        it.copy(user = it.user, isUsedCustomDNS = newState)
                    }
                    // A cancelled scope cannot start new coroutines, so the scope is replaced
                    // right after cancelling it; otherwise the DNS message below would never be
                    // sent.
                    SnackbarManager.snackbarScope.cancel()
                    SnackbarManager.snackbarScope = CoroutineScope(Dispatchers.Default)
                    if (newState) {
                        SnackbarManager.sendMessage(
                            dispatchers.io,
                            resId = R.string.turn_on_custom_dns
                        )
                    } else {
                        SnackbarManager.sendMessage(
                            dispatchers.io,
                            resId = R.string.turn_off_custom_dns
                        )
                    }
                }
            }
        }
    }
}
