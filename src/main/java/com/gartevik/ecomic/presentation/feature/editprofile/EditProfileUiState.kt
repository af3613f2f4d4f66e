/*
 * Holds the edit-profile screen's state: the avatar the user picked, if any, and the user data.
 */
package com.gartevik.ecomic.presentation.feature.editprofile

import androidx.compose.runtime.Immutable
import com.gartevik.ecomic.domain.model.remote.UserDto

@Immutable
data class EditProfileUiState(
    val avatarSelected: AvatarSelected? = null,
    val user: UserDto = UserDto("",""),
)
