/*
 * Holds one user's subscription record; @Serializable lets kotlinx.serialization encode and decode
 * it, and no field has a default.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class UserSubscriptionDto (
    val uuid: String,
    val email: String,
    val orderId: String,
    val purchaseTime: Long,
    val billingPeriod: String,
    val createTime: Long,
    val basePlanId: String,
    val productId: String,
    val isDeleted: Boolean,
)
