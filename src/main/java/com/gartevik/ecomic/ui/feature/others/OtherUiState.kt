/*
 * Immutable state holder for the Others feature, holding an optional user and a custom-DNS flag.
 */
package com.gartevik.ecomic.ui.feature.others

import androidx.compose.runtime.Immutable
import com.gartevik.ecomic.model.remote.UserDto

@Immutable
data class OtherUiState(
    val user: UserDto? = null,
    val isUsedCustomDNS: Boolean = false,
)
