package com.gartevik.ecomic.billing

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.Flow

/**
 * Contract for starting a purchase, checking existing purchases, and exposing billing state and
 * cached product details as flows.
 */
interface BillingDataSource {
    suspend fun launchPurchase(activity: Activity, productID: String, offerToken: String, basePlanId: String)

    /**
     * Looks up the user's active subscription; onResult gets it, or null when there is none.
     */
    suspend fun checkPurchase(onResult: suspend (PurchaseResult?) -> Unit)

    val billingState: Flow<BillingState>

    val productById: Flow<Map<String, ProductDetails>>

    val subscriptionsById: Flow<Map<String, List<ProductDetails.SubscriptionOfferDetails>>>
}
