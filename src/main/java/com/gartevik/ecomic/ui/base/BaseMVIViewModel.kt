/*
 * Provides a base ViewModel for an MVI screen. It holds the screen State in a StateFlow, delivers
 * one-off Events through a buffered channel, and parses navigation Args once at construction.
 * Subclasses run their work through the launch helpers. Each helper picks a dispatcher from
 * EDispatchers, logs any Exception with Timber and passes it to an optional handler, so the
 * exception does not reach viewModelScope. launchWithLoading also wraps the block in a loading
 * dialog and a timeout. Events are sent on the main dispatcher until onCleared closes the channel.
 */
package com.gartevik.ecomic.ui.base

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.ui.app.DialogStateController
import com.gartevik.ecomic.ui.app.SnackbarManager
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

abstract class BaseMVIViewModel<Event : Any, Intent : Any, State : Any, Args : NavArgs>(
    private val dispatchers: EDispatchers,
    savedStateHandle: SavedStateHandle,
    initialState: State,
    parseArgs: (SavedStateHandle) -> Args
) : ViewModel() {

    private val vmTag = "${this::class.simpleName}@${hashCode()}"

    /**
     * Parsed only once, when the subclass is constructed, so args reflect what the
     * SavedStateHandle held at creation time.
     */
    val args = parseArgs(savedStateHandle)

    /**
     * UNLIMITED capacity means send never suspends on a full buffer, and events queue until the UI
     * collects them.
     */
    private val _events = Channel<Event>(Channel.UNLIMITED)
    /**
     * receiveAsFlow hands each event to exactly one collector, so with two active collectors an
     * event reaches only one of them.
     */
    val events = _events.receiveAsFlow()

    /**
     * Subclasses may update the state in place; update is inline, so its mapper may suspend.
     */
    protected val mutableStateFlow = MutableStateFlow(initialState)
    val state = mutableStateFlow.asStateFlow()

    override fun onCleared() {
        super.onCleared()
        // Already buffered events can still be received after closing, and then the events flow
        // completes for its collectors.
        _events.close()
    }

    /**
     * update retries the mapper in a compare-and-set loop, so with concurrent writers the mapper
     * can run more than once and should have no side effects.
     */
    fun updateState(mapper: (State) -> State) {
        mutableStateFlow.update(mapper)
    }

    protected fun launchDefault(
        dispatcher: CoroutineDispatcher = dispatchers.default,
        exceptionHandler: (Exception) -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        val prefix = "launchDefault() error"
        // Unlike the other helpers, this one returns the Job so callers can cancel or join the
        // work.
        return viewModelScope.launch(dispatcher) {
            try {
                block()
            } catch (ex: Exception) {
                Timber.e(ex, prefix)
                exceptionHandler(ex)
            }
        }
    }

    protected fun launchWithDefault(
        dispatcher: CoroutineDispatcher = dispatchers.default,
        exceptionHandler: (Exception) -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ) {
        val prefix = "launchDefault() error"
        viewModelScope.launch(dispatcher) {
            try {
                block()
            } catch (ex: Exception) {
                Timber.e(ex, prefix)
                exceptionHandler(ex)
            }
        }
    }

    protected fun launchIO(
        dispatcher: CoroutineDispatcher = dispatchers.io,
        exceptionHandler: (Exception) -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ) {
        val prefix = "launchIO() error"
        viewModelScope.launch(dispatcher) {
            try {
                block()
            } catch (ex: Exception) {
                Timber.e(ex, prefix)
                exceptionHandler(ex)
            }
        }
    }

    protected fun launchWithIO(
        dispatcher: CoroutineDispatcher = dispatchers.io,
        exceptionHandler: (Exception) -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ) {
        val prefix = "launchIO() error"
        viewModelScope.launch(dispatcher) {
            try {
                block()
            } catch (ex: Exception) {
                Timber.e(ex, prefix)
                exceptionHandler(ex)
            }
        }
    }

    protected fun launchMain(
        dispatcher: CoroutineDispatcher = dispatchers.main,
        exceptionHandler: (Exception) -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ) {
        val prefix = "launchMain() error"
        viewModelScope.launch(dispatcher) {
            try {
                block()
            } catch (ex: Exception) {
                Timber.e(ex, prefix)
                exceptionHandler(ex)
            }
        }
    }

    protected fun launchWithMain(
        dispatcher: CoroutineDispatcher = dispatchers.main,
        exceptionHandler: (Exception) -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ) {
        val prefix = "launchMain() error"
        viewModelScope.launch(dispatcher) {
            try {
                block()
            } catch (ex: Exception) {
                Timber.e(ex, prefix)
                exceptionHandler(ex)
            }
        }
    }

    protected fun sendEventOnMain(event: Event, exceptionHandler: (Exception) -> Unit = {}) {
        launchWithMain(exceptionHandler = exceptionHandler) {
            // This runs on dispatchers.main, and with an UNLIMITED channel this send does not wait
            // for a collector.
            _events.send(event)
        }
    }

    /**
     *  - 运行时默认显示加载对话框，任务结束或出现任何异常时默认隐藏加载对话框
     * */
    protected fun launchWithLoading(
        dispatcher: CoroutineDispatcher = dispatchers.default,
        exceptionHandler: (Exception) -> Unit = {},
        timeout: Long = TimeUnit.MINUTES.toMillis(2),
        block: suspend CoroutineScope.() -> Unit
    ) {
        val prefix = "launchWithLoading() error"
        viewModelScope.launch(dispatcher) {
            try {
                // The timeout covers both showing the dialog and running the block. With the
                // default of 2 minutes (120000 ms), a block still running after that is cancelled
                // with TimeoutCancellationException, which the catch below logs and forwards to
                // exceptionHandler.
                withTimeout(timeout) {
                    DialogStateController.showLoadingDialog()
                    block()
                    DialogStateController.hiddenLoadingDialog()
                }
            } catch (ex: Exception) {
                Timber.e(ex, prefix)
                exceptionHandler(ex)
            } finally {
                // Runs on success, failure and timeout alike, so the dialog is hidden even when
                // the block throws before it reaches the hide call inside withTimeout.
                DialogStateController.hiddenLoadingDialog()
            }
        }
    }

    fun showSnackbar(message: String) {
        // Forwards the message together with the io dispatcher, and the ViewModel keeps no
        // snackbar state of its own.
        SnackbarManager.sendMessage(dispatchers.io, message)
    }
}
