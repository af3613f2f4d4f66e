/*
 * Signs up a user from the sign-up screen. signUp starts a coroutine in viewModelScope that calls
 * the repository, then either shows a snackbar message on failure or calls emitBackPress on
 * success.
 */
package com.gartevik.ecomic.ui.feature.signup

import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.ui.app.SnackbarManager
import com.gartevik.ecomic.ui.base.BaseViewModel
import kotlinx.coroutines.launch

class SignUpViewModel(
    private val userRepository: UserRepository
) : BaseViewModel() {

    fun signUp(
        email: String,
        password: String,
        fullName: String
    ) {
        viewModelScope.launch {
            val result = userRepository.signUp(email, password, fullName)
            if (result.isFailure) {
                // If the failure's exception has no message, the fixed text "Sign up failed" is
                // shown instead.
                SnackbarManager.sendMessage(result.exceptionOrNull()?.message ?: "Sign up failed")
            } else {
                emitBackPress()
            }
        }
    }

}
