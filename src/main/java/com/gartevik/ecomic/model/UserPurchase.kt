/*
 * Records a purchase and derives its expiry by mapping the billing-period code to a fixed day
 * count added to the purchase time.
 */
package com.gartevik.ecomic.model

import java.util.Date
import java.util.concurrent.TimeUnit

data class UserPurchase(
    val orderId : String,
    val basePlantId: String,
    val billingPeriod: String,
    val purchaseTime : Long,
) {
    fun isValid() : Boolean {
        val days = when(billingPeriod) {
            "P1M" -> 30
            "P3M" -> 90
            "P6M" -> 180
            "P9M" -> 270
            "P1Y" -> 365
            "LIFETIME" -> 100 * 365
            else -> 0
        }

        // purchaseTime must be epoch milliseconds; valid while expiry is strictly later than now,
        // e.g. P1M adds 2,592,000,000 ms.
        return TimeUnit.DAYS.toMillis(days.toLong()) + purchaseTime > Date().time
    }

    companion object {
        @JvmStatic
        fun timeExpiry(purchaseTime: Long, billingPeriod: String) : Long {
            // Mirrors isValid's table; an unrecognised code yields 0 days, so expiry equals
            // purchaseTime.
            val days = when(billingPeriod) {
                "P1M" -> 30
                "P3M" -> 90
                "P6M" -> 180
                "P9M" -> 270
                "P1Y" -> 365
                "LIFETIME" -> 100 * 365
                else -> 0
            }

            return TimeUnit.DAYS.toMillis(days.toLong()) + purchaseTime
        }

    }
}
