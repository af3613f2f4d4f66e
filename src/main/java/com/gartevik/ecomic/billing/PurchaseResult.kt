/*
 * Purchase data handed out by billing, with the store's purchase time in epoch milliseconds.
 */
package com.gartevik.ecomic.billing

data class PurchaseResult(
    val productId: String,
    val orderId: String,
    val purchaseTime: Long,
)
