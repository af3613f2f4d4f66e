/*
 * Serializable user record for remote data; only uuid and email are required, so any other missing
 * key decodes to its default.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * syncLast and loginType map to JSON keys lastSync and signInType; a missing signInType decodes as
 * "google".
 */
@Serializable
data class UserDto(
    val uuid: String,
    val email: String,
    val fullName: String? = null,
    val avatar: String? = null,
    @SerialName("lastSync") val syncLast: Long? = null,
    val isAdsActive: Boolean? = null,
    val password: String? = null,
    val isDeleted: Boolean? = null,
    val isPremium: Boolean? = null,
    @SerialName("signInType")
    val loginType: String? = "google"
)
