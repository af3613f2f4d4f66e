package com.gartevik.ecomic.billing

/**
 * The store's product ids the app sells: a subscription with its base plans, and a one-off
 * lifetime product.
 */
class ProductIds {
    companion object {
        const val PREMIUM_SUBSCRIPTION = "premium_subscription"
        const val PREMIUM_LIFETIME = "premium_lifetime"
    }
}
