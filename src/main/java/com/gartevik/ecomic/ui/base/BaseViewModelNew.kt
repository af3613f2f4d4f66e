/*
 * Provides a base ViewModel that parses navigation arguments once, keeps a one-way event stream to
 * the UI, and wraps coroutine launches in viewModelScope with logging and error handling. Each
 * launch helper runs its block on a dispatcher from dispatchers, catches any Exception, logs it
 * with Timber and passes it to an exceptionHandler. By default that handler shows an alert with
 * the first line of the exception text. Events are queued by sendEventOnMain or sendEventOnIO and
 * read by the UI through events, and onCleared closes the queue. launchWithLoading also wraps its
 * block in the shared loading dialog and a two-minute timeout.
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
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import timber.log.Timber

open class BaseViewModelNew<
        Event : Any,
        Action : Any,
        Args : NavArgs>(

    val dispatchers: EDispatchers,
    savedStateHandle: SavedStateHandle,
    parseArgs: (SavedStateHandle) -> Args
    ) : ViewModel() {

    init {
        // Class name and hash are read on creation; the values are not used.
        this::class.simpleName
        hashCode()
    }

    /**
     * Args is produced once at construction by passing savedStateHandle to parseArgs, so
     * subclasses read navigation arguments through args rather than the handle.
     */
    val args = parseArgs(savedStateHandle)
    /**
     * UNLIMITED capacity means send never suspends for lack of space, so events sent before the UI
     * starts collecting are kept until read.
     */
    private val _events = Channel<Event>(Channel.UNLIMITED)
    /**
     * receiveAsFlow delivers each event to only one collector; several active collectors split the
     * events instead of each seeing all of them.
     */
    val events = _events.receiveAsFlow()

    override fun onCleared() {
        super.onCleared()
        // After closing, a collector still receives events already queued and then its flow
        // completes.
        _events.close()
    }


    fun showSnackbar(message: String) {
        // The message is handed to SnackbarManager together with the IO dispatcher, and
        // SnackbarManager decides how it is shown.
        SnackbarManager.sendMessage(dispatchers.io, message)
    }

    fun Event.sendEventOnMain(
        exceptionHandler: (Exception) -> Unit = { e ->
            Timber.e("send event faild slow down fun call ")
            DialogStateController.showAlertDialog(
                e.toString().substringBefore("\n")
            )
        }
    ) {
        // The send runs in a new coroutine on the main dispatcher, so this call returns at once; a
        // failed send is logged by launchWithMain and then passed to exceptionHandler.
        launchWithMain(exceptionHandler = exceptionHandler) {
            _events.send(this@sendEventOnMain)
        }
    }

    fun Event.sendEventOnIO(
        exceptionHandler: (Exception) -> Unit = { e ->
            DialogStateController.showAlertDialog(
                e.toString().substringBefore("\n")
            )
        }
    ) {
        // Works like sendEventOnMain but sends on the IO dispatcher, and its default handler only
        // shows the alert.
        launchWithIO(exceptionHandler = exceptionHandler) {
            _events.send(this@sendEventOnIO)
        }
    }

    fun launchWithLoading(
        dispatcher: CoroutineDispatcher = dispatchers.default,
        exceptionHandler: (Exception) -> Unit = { e ->
            DialogStateController.showAlertDialog(
                e.toString().substringBefore("\n")
            )
        },
        block: suspend CoroutineScope.() -> Unit
    ) {
        // Two minutes is 120000 ms.
        val timeout = TimeUnit.MINUTES.toMillis(2) // 设置超时时间为 2 分钟
        viewModelScope.launch(dispatcher) {
            try {
                // If block runs past the timeout, withTimeout throws TimeoutCancellationException,
                // which is an Exception. The outer coroutine is still active, so ensureActive
                // passes and the timeout is logged and handed to exceptionHandler.
                withTimeout(timeout) {
                    DialogStateController.showLoadingDialog()
                    block() // 执行传入的代码块
                    // This hide runs only when block finishes normally; the finally block hides
                    // the dialog again on every path, so after success it is hidden twice.
                    DialogStateController.hiddenLoadingDialog()
                }
            } catch (e: Exception) {
                // A CancellationException from viewModelScope being cancelled is rethrown here,
                // so clearing the ViewModel mid-block does not call exceptionHandler.
                ensureActive()
                Timber.e(e, "launchWithLoading() error")
                exceptionHandler(e) // 处理异常
            } finally {
                // 确保加载对话框被隐藏
                DialogStateController.hiddenLoadingDialog()
            }
        }
    }

    /**
     * launchDefault and launchWithDefault have identical bodies: launch on dispatcher, then log
     * any Exception and pass it to exceptionHandler, with no loading dialog or timeout.
     */
    fun launchDefault(
        dispatcher: CoroutineDispatcher = dispatchers.default,
        exceptionHandler: (Exception) -> Unit = {
            DialogStateController.showAlertDialog(
                it.toString().substringBefore("\n")
            )
        },
            block: suspend CoroutineScope.() -> Unit
        )
    {
            viewModelScope.launch(dispatcher) {
                try {
                    block()
                } catch (e: Exception) {
                    // 处理异常
                    Timber.e(e, "launchDefault() error")
                    exceptionHandler(e)
                }
            }
        }

    fun launchWithDefault(
        dispatcher: CoroutineDispatcher = dispatchers.default,
        exceptionHandler: (Exception) -> Unit = {
            DialogStateController.showAlertDialog(
                it.toString().substringBefore("\n")
            )
        },
        block: suspend CoroutineScope.() -> Unit
    )
    {
        viewModelScope.launch(dispatcher) {
            try {
                block()
            } catch (e: Exception) {
                // 处理异常
                Timber.e(e, "launchDefault() error")
                exceptionHandler(e)
            }
        }
    }

    /**
     * launchIO and launchWithIO behave the same and default to the IO dispatcher, though a caller
     * may pass any other dispatcher.
     */
    fun launchIO(
        dispatcher: CoroutineDispatcher = dispatchers.io,
        exceptionHandler: (Exception) -> Unit = {
            DialogStateController.showAlertDialog(
                it.toString().substringBefore("\n")
            )
        },
        block: suspend CoroutineScope.() -> Unit
    )
    {
        viewModelScope.launch(dispatcher) {
            try {
                block()
            } catch (e: Exception) {
                // 处理异常
                Timber.e(e, "launchIO() error")
                exceptionHandler(e)
            }
        }
    }

    fun launchWithIO(
        dispatcher: CoroutineDispatcher = dispatchers.io,
        exceptionHandler: (Exception) -> Unit = {
            DialogStateController.showAlertDialog(
                it.toString().substringBefore("\n")
            )
        },
        block: suspend CoroutineScope.() -> Unit
    )
    {
        viewModelScope.launch(dispatcher) {
            try {
                block()
            } catch (e: Exception) {
                // 处理异常
                Timber.e(e, "launchIO() error")
                exceptionHandler(e)
            }
        }
    }

    /**
     * launchMain and launchWithMain behave the same and default to the main dispatcher, which
     * sendEventOnMain relies on through launchWithMain.
     */
    fun launchMain(
        dispatcher: CoroutineDispatcher = dispatchers.main,
        exceptionHandler: (Exception) -> Unit = {
            DialogStateController.showAlertDialog(
                it.toString().substringBefore("\n")
            )
        },
        block: suspend CoroutineScope.() -> Unit
    )
    {
        viewModelScope.launch(dispatcher) {
            try {
                block()
            } catch (e: Exception) {
                // 处理异常
                Timber.e(e, "launchMain() error")
                exceptionHandler(e)
            }
        }
    }

    fun launchWithMain(
        dispatcher: CoroutineDispatcher = dispatchers.main,
        exceptionHandler: (Exception) -> Unit = {
            DialogStateController.showAlertDialog(
                it.toString().substringBefore("\n")
            )
        },
        block: suspend CoroutineScope.() -> Unit
    )
    {
        viewModelScope.launch(dispatcher) {
            try {
                block()
            } catch (e: Exception) {
                // 处理异常
                Timber.e(e, "launchMain() error")
                exceptionHandler(e)
            }
        }
    }
}
