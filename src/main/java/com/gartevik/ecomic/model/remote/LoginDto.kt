/*
 * Serializable login payload: a required email and a password that may be null.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class LoginDto(
    val email: String,
    val password: String?
)
