/*
 * Handles uncaught coroutine failures for a BaseViewModel. For each failure it launches on the
 * view model's scope on IO, hides the loading dialog, and reads the coroutine name, falling back
 * to DEFAULT when none is set. Only DEFAULT-named coroutines get the common error snackbar. The
 * callback, if set, receives the name, the message and the throwable, and NoInternetException is
 * not logged.
 */
package com.gartevik.ecomic.ui.base

import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.exceptions.NoInternetException
import com.gartevik.ecomic.common.extensions.string
import com.gartevik.ecomic.ui.app.DialogStateController
import com.gartevik.ecomic.ui.app.SnackbarManager
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class BaseViewModelExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: BaseViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, e: Throwable) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            DialogStateController.hiddenLoadingDialog()
            val msg = string(R.string.string_common_error)
            // For example, an unnamed launch or one named "DEFAULT" gives DEFAULT, while one named
            // "load" skips the snackbar.
            val name = context[CoroutineName.Key]?.name ?: EventNameBase.DEFAULT.name
            val isDefaultCoroutine = name == EventNameBase.DEFAULT.name
            if (isDefaultCoroutine) SnackbarManager.sendMessage(message = msg)
            viewModel.handleExceptionCallback?.invoke(name, msg, e)
            when (e) {
                is NoInternetException -> {
                    // no log
                }
                else -> Timber.e(e)
            }

        }
    }
}
