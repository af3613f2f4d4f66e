/*
 * Serializable payload with an order id; isDeleted becomes true when omitted from input or
 * construction.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class DeleteUserSubscriptionDto(
    val orderId: String,
    val isDeleted: Boolean = true
)
