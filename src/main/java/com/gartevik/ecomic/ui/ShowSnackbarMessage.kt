/*
 * Shows a snackbar without suspending the caller by launching one coroutine per call in the given
 * scope. SnackbarHostState shows the messages one at a time.
 */
package com.gartevik.ecomic.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ShowSnackbarMessage(
  private val coroutineScope: CoroutineScope,
  private val snackbarHostState: SnackbarHostState,
) : Function2<String, String?, Unit> {
  override fun invoke(msg: String, action: String?) {
    coroutineScope.launch {
      snackbarHostState.showSnackbar(
         msg
      )
   }
  }
}
