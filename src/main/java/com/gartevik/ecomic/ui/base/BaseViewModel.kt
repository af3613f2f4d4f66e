/*
 * Gives screen ViewModels shared coroutine launchers and an event stream. launchWithLoading runs a
 * block on IO within a five-minute timeout, showing the app loading dialog first and hiding it on
 * success or on any caught exception. viewModelScopeIO instead sends uncaught failures to
 * BaseViewModelExceptionHandler under the name DEFAULT. Back-press and snackbar events go through
 * eventFlowBase to whichever screen collects it.
 */
package com.gartevik.ecomic.ui.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.ui.app.DialogStateController
import com.gartevik.ecomic.ui.app.SnackbarManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

open class BaseViewModel : ViewModel() {

    var handleExceptionCallback: (suspend (String, String, Throwable) -> Unit)? = null
    val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * This flow has no replay and no buffer, so emit suspends until the current collectors take
     * the event, and an event emitted while none is collecting is lost.
     */
    val _eventFlowBase = MutableSharedFlow<UiEventBase>()

    val eventFlowBase: SharedFlow<UiEventBase> = _eventFlowBase.asSharedFlow()

    /**
     * The screen's own loading flag, set by the subclass (for example while configs load).
     */
    val _loadingState = MutableStateFlow(false)
    val loadingState: StateFlow<Boolean> = _loadingState.asStateFlow()

    /**
     * The handler is created on first use, and the CoroutineExceptionHandler companion serves as
     * its context key.
     */
    val coroutineExceptionHandler: CoroutineExceptionHandler by lazy {
        BaseViewModelExceptionHandler(CoroutineExceptionHandler, this)
    }

    fun launchWithLoading(block: suspend CoroutineScope.() -> Unit) {
        val ioDispatcher = Dispatchers.IO
        val exceptionHandler: (Exception) -> Unit = {}
        // This is 300,000 ms; a block that runs longer throws TimeoutCancellationException, which
        // the catch below handles.
        val timeout = TimeUnit.MINUTES.toMillis(5)
        viewModelScope.launch(ioDispatcher) {
            try {
                withTimeout(timeout) {
                    DialogStateController.showLoadingDialog()
                    block()
                    DialogStateController.hiddenLoadingDialog()
                }

            } catch (e: Exception) {
                Timber.e(e)
                exceptionHandler(e)
                // The catch hides the dialog again because a block that throws skips the hide call
                // inside the timeout.
                DialogStateController.hiddenLoadingDialog()
            }
        }
    }

    fun viewModelScopeIO(block: suspend CoroutineScope.() -> Unit) {
        // The DEFAULT name makes the exception handler also post the common error snackbar.
        viewModelScope.launch(
            coroutineExceptionHandler +
                    Dispatchers.IO + CoroutineName("DEFAULT"), block = block
        )

    }

    suspend fun emitBackPress() {
        _eventFlowBase.emit(UiEventBase.BackPress)
    }

    /**
     * Hands the message to the screen collecting eventFlowBase (HandleEvents), which shows it.
     */
    suspend fun emitShowSnackbar(message: String) {
        _eventFlowBase.emit(UiEventBase.ShowSnackbar(message))
    }

    /**
     * The message goes straight to SnackbarManager without passing through eventFlowBase.
     */
    fun showSnackbar(message: String) {
        SnackbarManager.sendMessage(message = message)
    }


}
