/*
 * One subscription offer with its product, plan, offer token, price, billing period and tags
 * (empty by default).
 */
package com.gartevik.ecomic.model

data class Subscription(
    val productId: String,
    val productType : String,
    val basePlanId: String,
    val offerToken: String,
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val billingPeriod: String,
    val priceCurrencyCode: String,
    val offerTags : List<String> = emptyList()
)
