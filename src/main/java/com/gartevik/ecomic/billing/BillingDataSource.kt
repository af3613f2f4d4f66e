package com.gartevik.ecomic.billing

import android.app.Activity
import com.gartevik.ecomic.model.Subscription
import kotlinx.coroutines.flow.Flow

/**
 * Contract for starting a purchase, checking existing purchases, and exposing billing state and
 * the plans the store offers as flows.
 */
interface BillingDataSource {
    suspend fun launchPurchase(activity: Activity, productId: String, productType: String, offerToken: String)

    /**
     * Hands over the user's valid purchase, or null when the store reports none.
     */
    suspend fun checkPurchase(onPurchase: suspend (PurchaseResult?) -> Unit)

    val billingState: Flow<BillingState>

    /** The one-off plan, null until the store lists it. */
    val productById: Flow<Subscription?>

    val subscriptionsById: Flow<List<Subscription>>
}
