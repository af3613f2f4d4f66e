/*
 * Serializable record holding a base plan id, product id and billing period, all as plain strings.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionDto(
  val basePlanId: String,
  val productId: String,
  val billingPeriod: String,
)
