/*
 * Either Loading, or Success whose user may still be null.
 */
package com.gartevik.ecomic.ui.feature.others

import com.gartevik.ecomic.model.remote.UserDto

sealed interface UserUiState {
    data object Loading: UserUiState
    data class Success(val user: UserDto?): UserUiState
}
