package com.gartevik.ecomic.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * Play Billing through the billing library. The tree names no product ids (ProductIds is empty),
 * so no product details are loaded and the product maps stay empty. Where the store cannot be
 * reached, checkPurchase answers null: the user is unpaid.
 */
class BillingDataSourceImpl(context: Context) : BillingDataSource, PurchasesUpdatedListener {

    private val _billingState = MutableStateFlow<BillingState>(BillingState.Nothing)
    override val billingState: Flow<BillingState> = _billingState

    private val _productById = MutableStateFlow<Map<String, ProductDetails>>(emptyMap())
    override val productById: Flow<Map<String, ProductDetails>> = _productById

    override val subscriptionsById: Flow<Map<String, List<ProductDetails.SubscriptionOfferDetails>>> =
        _productById.map { products ->
            products.mapValues { (_, product) -> product.subscriptionOfferDetails.orEmpty() }
        }

    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /**
     * True once the client is connected to the store; false when the store answers with an error
     * or does not answer within 10 s.
     */
    private suspend fun connect(): Boolean {
        if (billingClient.isReady) return true
        val connected = CompletableDeferred<Boolean>()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                connected.complete(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
            }

            override fun onBillingServiceDisconnected() {
                connected.complete(false)
            }
        })
        return withTimeoutOrNull(10_000L) { connected.await() } ?: false
    }

    override suspend fun launchPurchase(activity: Activity, productID: String, offerToken: String, basePlanId: String) {
        val product = _productById.value[productID]
        if (product == null || !connect()) {
            _billingState.value = BillingState.PurchasesError("Product $productID is not available")
            return
        }
        _billingState.value = BillingState.InProgress
        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(product)
                        .setOfferToken(offerToken)
                        .build()
                )
            )
            .build()
        billingClient.launchBillingFlow(activity, params)
    }

    /**
     * The first purchased subscription, acknowledged if it was not yet; null when there is none
     * or the store cannot be reached.
     */
    override suspend fun checkPurchase(onResult: suspend (PurchaseResult?) -> Unit) {
        if (!connect()) {
            onResult(null)
            return
        }
        val purchases = billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ).purchasesList
        val purchase = purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        if (purchase != null && !purchase.isAcknowledged) {
            val result = billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            )
            Timber.d("acknowledgePurchase: ${result.responseCode}")
        }
        onResult(purchase?.toPurchaseResult())
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        _billingState.value = when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases
                ?.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                ?.let { BillingState.PurchasesSuccess(it.toPurchaseResult()) }
                ?: BillingState.Nothing
            BillingClient.BillingResponseCode.USER_CANCELED -> BillingState.UserCanceled
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> BillingState.ItemAlreadyOwned
            else -> BillingState.PurchasesError(billingResult.debugMessage)
        }
    }

    private fun Purchase.toPurchaseResult() = PurchaseResult(
        productId = products.first(),
        orderId = orderId.orEmpty(),
        purchaseTime = purchaseTime
    )
}
