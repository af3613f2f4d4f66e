package com.gartevik.ecomic.ui.base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.gartevik.ecomic.ui.app.SnackbarManager
import kotlinx.coroutines.flow.collectLatest

@Composable
fun BaseViewModel.HandleEvents(onBackPress: () -> Unit) {
    HandleEvents(viewModel = this, onSuccess = onBackPress)
}

/**
 * The forms the screens call: BackPress runs onSuccess; a snackbar message goes to showSnackbar
 * or onShowSnackbar when the screen gives one, else to the app's SnackbarManager.
 */
@Composable
fun HandleEvents(
    viewModel: BaseViewModel,
    onSuccess: () -> Unit = {},
    showSnackbar: (suspend (String) -> Unit)? = null,
    onShowSnackbar: ((String, Boolean) -> Unit)? = null,
) {
    // Keyed on Unit, so collection starts once and continues for as long as this composable stays
    // in composition.
    LaunchedEffect(Unit) {
        viewModel.eventFlowBase.collectLatest { event ->
            when (event) {
                is UiEventBase.BackPress -> onSuccess()
                is UiEventBase.ShowSnackbar -> when {
                    showSnackbar != null -> showSnackbar(event.message)
                    onShowSnackbar != null -> onShowSnackbar(event.message, false)
                    else -> SnackbarManager.sendMessage(message = event.message)
                }
            }
        }
    }
}
