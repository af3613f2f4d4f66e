/*
 * Immutable record pairing a base plan and offer token with its price.
 */
package com.gartevik.ecomic.model

data class Product(
    val basePlanId: String,
    val offerToken: String,
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
)
