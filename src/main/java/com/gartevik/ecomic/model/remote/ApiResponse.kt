/*
 * Serializable envelope pairing one payload of type T with status, timestamp and message fields.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only data lacks a default, so decoding fails when it is absent.
 */
@Serializable
data class ApiResponse<T>(
    @SerialName("status")
    val status: Int = -1,
    @SerialName("timestamp")
    val timestamp: Long = -1,
    @SerialName("message")
    val message: String = "",
    @SerialName("data")
    val data: T,
)
