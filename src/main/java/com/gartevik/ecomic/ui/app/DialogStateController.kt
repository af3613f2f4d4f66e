/*
 * Holds app-wide dialog state as flows that the UI collects, and sends plain messages to the
 * snackbar instead of a dialog. The loading dialog is driven by swapping in a new LoadingData
 * value, while each other dialog keeps one DialogState object whose show is called on the current
 * value.
 */
package com.gartevik.ecomic.ui.app

import com.gartevik.ecomic.ui.components.dialogs.DialogState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

object DialogStateController {
    private val _loadingDialogState = MutableStateFlow(LoadingData())
    val loadingDialogState = _loadingDialogState.asStateFlow()
    fun showLoadingDialog() {
        // Assigning a new LoadingData makes the flow emit; since StateFlow skips equal values, two
        // show calls in a row emit once.
        _loadingDialogState.value = LoadingData(isShow = true)
    }

    fun hiddenLoadingDialog() {
        _loadingDialogState.value = LoadingData(isShow = false)
    }

    private val _confirmRemoveAdsDialogState = MutableStateFlow(DialogState())
    val confirmRemoveAdsDialogState = _confirmRemoveAdsDialogState.asStateFlow()

    fun showConfirmRemoveAdsDialog() {
        _confirmRemoveAdsDialogState.value.show()
    }


    private val _privacyPolicyDialogState = MutableStateFlow(DialogState())
    val privacyPolicyDialogState = _privacyPolicyDialogState.asStateFlow()

    private val _infoRemoveAdsDialogState = MutableStateFlow(DialogState())
    val infoRemoveAdsDialogState = _infoRemoveAdsDialogState.asStateFlow()

    private val _infoPremiumDialogState = MutableStateFlow(DialogState())
    val infoPremiumDialogState = _infoPremiumDialogState.asStateFlow()

    fun showInfoPremiumDialog() {
        _infoPremiumDialogState.value.show()
    }

    private val _rateAppDialogState = MutableStateFlow(DialogState())
    val rateAppDialogState = _rateAppDialogState.asStateFlow()

    /**
     * A message for the user (for example a failed action), shown in the app's snackbar.
     */
    fun showAlertDialog(message: String) = SnackbarManager.sendMessage(message)

    /**
     * Same as showAlertDialog; both pass the text to SnackbarManager, which sends it on the IO
     * dispatcher.
     */
    fun showMessage(message: String) = showAlertDialog(message)
}
