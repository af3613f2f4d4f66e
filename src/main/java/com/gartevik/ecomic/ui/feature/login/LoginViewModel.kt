/*
 * Runs login and password-reset requests in viewModelScope, turning each repository Result into
 * either a snackbar message or a back-press event. Email login and reset show the exception
 * message, or a localized fallback string when that message is null. A successful login calls
 * emitBackPress so the screen can leave, while a successful reset confirms with the email address.
 */
package com.gartevik.ecomic.ui.feature.login

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.string
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.ui.app.DialogStateController
import com.gartevik.ecomic.ui.app.SnackbarManager
import com.gartevik.ecomic.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

class LoginViewModel(
    val userRepository: UserRepository
):BaseViewModel() {

    fun loginWithEmailAndPassword(email: String, password: String) {
        viewModelScope.launch {
            val result = userRepository.loginWithEmailAndPassword(email, password)
            if (result.isFailure) {
                result.onFailure { exception ->
                    SnackbarManager.sendMessage(exception.message ?: string(R.string.login_error))
                }
            } else {
                // dispatch when success only
                emitBackPress()
            }
        }
    }

    fun loginWithGoogleAccount(activity: Activity){
        viewModelScope.launch {
            try{
                val result = userRepository.loginWithGoogle(activity)
                if(result.isFailure){
                    result.onFailure { exception ->
                        Timber.e(exception)
                    }
                    // The result is a failure here, so the text carries its message, or the word
                    // "null" when the exception has none.
                    showSnackbar("[Login error] ${result.exceptionOrNull()?.message}")
                }else{
                    emitBackPress()
                }
            }catch (e: Exception){
                DialogStateController.hiddenLoadingDialog()
                showSnackbar("[Login error] ${e.message}")
            }
        }
    }

    fun resetPassword(email: String){
        viewModelScope.launch {
            val result = userRepository.resetPassword(email)
            if(result.isFailure){
                result.onFailure {
                    SnackbarManager.sendMessage(it.message ?: string(R.string.reset_password_failed))
                }
            }else{
                SnackbarManager.sendMessage(string(R.string.reset_password_done, email))
            }
        }
    }

}
