/*
 * Loads the app configs and creates the comic parser for MainActivity, and exposes Loading,
 * Success or Error as a StateFlow. When the view model is created it also refreshes user info and
 * updates the stored subscription to match the billing purchase. The load runs on Dispatchers.IO,
 * is retried up to 20 times on any failure, and reports Loading until it ends.
 */
package com.gartevik.ecomic.ui

import com.gartevik.ecomic.billing.BillingDataSource
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.network.AppConfig
import com.gartevik.ecomic.network.parser.ParserFactory
import com.gartevik.ecomic.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.stateIn

import timber.log.Timber

class MainViewModel(
    private val appConfig: AppConfig,
	private val parserFactory: ParserFactory,
	private val userRepository: UserRepository,
	billingDataSource: BillingDataSource
) : BaseViewModel() {
	/**
	 * WhileSubscribed with no timeout cancels the load when the last collector leaves and reruns
	 * it for the next one, while the StateFlow keeps its last value in between.
	 */
	val uiState: StateFlow<MainActivityUiState> =
		flow<MainActivityUiState> {
			// Configs are initialized before the parser is created; a throw from either reruns the
			// whole block under retry.
			appConfig.initAppConfigs()
			parserFactory.createComicParser()
			emit(MainActivityUiState.Success)
		}.retry(20)
			.catch { throwable ->
				emit(MainActivityUiState.Error(throwable.message.toString()))
				// Reached only once all 20 retries have failed; the message can be the text
				// "null", because toString is called on a null message.
				Timber.e(throwable)
			}.flowOn(Dispatchers.IO).stateIn(
			scope = coroutineScope,
			started = SharingStarted.WhileSubscribed(),
			initialValue = MainActivityUiState.Loading,
		)

	init {
		viewModelScopeIO {
			// update user info
			userRepository.fetchUserInfo()
		}
		// Nothing in this block waits for fetchUserInfo above, so currentUser may read data from
		// before that refresh.
		viewModelScopeIO {
			val currentUser = userRepository.currentUser()
			if (currentUser != null) {
				billingDataSource.checkPurchase { purchase ->
					if (purchase == null) {
						userRepository.deleteSubscription()
					} else {
						userRepository.saveSubscription(
							purchase.productId,
							purchase.orderId,
							purchase.purchaseTime
						)
					}
				}
			}
		}
	}
}

/**
 * What MainActivity shows: the splash while Loading, the app on Success, the load error on Error.
 */
sealed interface MainActivityUiState {
	data object Loading : MainActivityUiState
	data object Success : MainActivityUiState
	data class Error(val message: String) : MainActivityUiState
}

/**
 * The splash stays up only while the configs and the parser are loading.
 */
fun MainActivityUiState.shouldKeepSplashScreen(): Boolean = this is MainActivityUiState.Loading
