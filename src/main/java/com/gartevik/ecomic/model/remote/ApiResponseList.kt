/*
 * Same envelope shape as ApiResponse, except data is typed as ResponseList of T.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing metadata decodes as -1 or empty, but missing data fails decoding.
 */
@Serializable
data class ApiResponseList<T>(
    @SerialName("status")
    val status: Int = -1,
    @SerialName("timestamp")
    val timestamp: Long = -1,
    @SerialName("message")
    val message: String = "",
    @SerialName("data")
    val data: ResponseList<T>,
)
