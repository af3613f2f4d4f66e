/*
 * Wraps one BillingClient for the whole app. The init block connects once and completes connected
 * with the result; on success a background query fills the plan flows and the productDetails
 * cache. launchPurchase and checkPurchase both suspend on connected, so calls made before setup
 * finishes wait for it. A purchase can only start for a product that query has already cached.
 * Store results reach onPurchasesUpdated through the client listener, which maps them onto
 * billingState and acknowledges new purchases.
 */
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
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.gartevik.ecomic.model.Subscription
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Google Play Billing: connects once, lists the plans of ProductIds and reports purchases. Where
 * the store can't be reached no plan is listed and no purchase is found, so the user is unpaid.
 */
class BillingDataSourceImpl(context: Context) : BillingDataSource {
    /**
     * SupervisorJob keeps a failed query or acknowledgement from cancelling the other coroutines,
     * and IO keeps them off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Starts at Nothing. It is written only by launchPurchase and onPurchasesUpdated.
     */
    private val _billingState = MutableStateFlow<BillingState>(BillingState.Nothing)
    override val billingState: Flow<BillingState> = _billingState.asStateFlow()

    private val _productById = MutableStateFlow<Subscription?>(null)
    override val productById: Flow<Subscription?> = _productById.asStateFlow()

    private val _subscriptionsById = MutableStateFlow<List<Subscription>>(emptyList())
    override val subscriptionsById: Flow<List<Subscription>> = _subscriptionsById.asStateFlow()

    /**
     * Keyed by store product id and filled by query; launchPurchase needs an entry here to build
     * the billing flow.
     */
    private val productDetails = mutableMapOf<String, ProductDetails>()
    /**
     * Completed once with the setup outcome. Later complete calls are ignored, so a disconnect
     * after a successful setup leaves it true.
     */
    private val connected = CompletableDeferred<Boolean>()

    /**
     * Every purchase update from the store sheet arrives through this listener. Pending one-time
     * purchases are enabled.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                val ok = result.responseCode == BillingClient.BillingResponseCode.OK
                connected.complete(ok)
                // Plans are queried only after a successful connection; otherwise the plan flows
                // keep their empty list and null.
                if (ok) scope.launch { queryProducts() } else Timber.w("Billing unavailable: ${result.debugMessage}")
            }

            override fun onBillingServiceDisconnected() {
                // Has an effect only if setup never finished. No reconnect is attempted here.
                connected.complete(false)
            }
        })
    }

    private suspend fun queryProducts() {
        // Runs sequentially: subscriptions first, then the lifetime product. firstOrNull keeps at
        // most one one-off plan.
        _subscriptionsById.value = query(ProductIds.PREMIUM_SUBSCRIPTION, BillingClient.ProductType.SUBS)
        _productById.value = query(ProductIds.PREMIUM_LIFETIME, BillingClient.ProductType.INAPP).firstOrNull()
    }

    private suspend fun query(productId: String, type: String): List<Subscription> {
        val params = QueryProductDetailsParams.newBuilder().setProductList(
            listOf(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(type).build())
        ).build()
        // A null list becomes empty, so a failed query lists no plans.
        val details = billingClient.queryProductDetails(params).productDetailsList.orEmpty()
        details.forEach { productDetails[it.productId] = it }
        // A subscription product gives one Subscription per offer. Any other product falls back to
        // its one-time offer, with the product id as basePlanId and LIFETIME as period, or gives
        // nothing.
        return details.flatMap { product ->
            product.subscriptionOfferDetails?.map { offer ->
                val phase = offer.pricingPhases.pricingPhaseList.last()
                Subscription(
                    productId = product.productId,
                    productType = type,
                    basePlanId = offer.basePlanId,
                    offerToken = offer.offerToken,
                    formattedPrice = phase.formattedPrice,
                    priceAmountMicros = phase.priceAmountMicros,
                    billingPeriod = phase.billingPeriod,
                    priceCurrencyCode = phase.priceCurrencyCode,
                    offerTags = offer.offerTags
                )
            } ?: listOfNotNull(product.oneTimePurchaseOfferDetails?.let { offer ->
                Subscription(
                    productId = product.productId,
                    productType = type,
                    basePlanId = product.productId,
                    offerToken = "",
                    formattedPrice = offer.formattedPrice,
                    priceAmountMicros = offer.priceAmountMicros,
                    billingPeriod = "LIFETIME",
                    priceCurrencyCode = offer.priceCurrencyCode
                )
            })
        }
    }

    override suspend fun launchPurchase(activity: Activity, productId: String, productType: String, offerToken: String) {
        val details = productDetails[productId]
        // Awaits setup first. A failed connection, or a product that is not yet cached, sets an
        // error instead of opening the store sheet.
        if (!connected.await() || details == null) {
            _billingState.value = BillingState.PurchasesError("Billing is not available")
            return
        }
        // Replaced later by whatever onPurchasesUpdated reports.
        _billingState.value = BillingState.InProgress
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        // Only subscriptions take an offer token, so one-off products never send the token built
        // in query.
        if (productType == BillingClient.ProductType.SUBS) product.setOfferToken(offerToken)
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build()
        billingClient.launchBillingFlow(activity, params)
    }

    override suspend fun checkPurchase(onPurchase: suspend (PurchaseResult?) -> Unit) {
        // A failed connection reports no purchase, the same as an unpaid user.
        if (!connected.await()) {
            onPurchase(null)
            return
        }
        // Subscriptions are listed before one-off purchases, so an active subscription wins when
        // both exist.
        val purchases = listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP).flatMap { type ->
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()).purchasesList
        }
        // Pending purchases are skipped; only completed ones count.
        val purchase = purchases.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // Acknowledges before handing the result over.
        purchase?.let { acknowledge(it) }
        onPurchase(purchase?.toResult())
    }

    /**
     * Maps each listener result to one billingState value.
     */
    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        _billingState.value = when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Only the first completed purchase counts. An OK result that carries only pending
                // purchases maps to Nothing.
                val purchase = purchases?.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                if (purchase == null) BillingState.Nothing else {
                    // The listener cannot suspend, so acknowledgement runs in the scope and the
                    // success state is published without waiting for it.
                    scope.launch { acknowledge(purchase) }
                    BillingState.PurchasesSuccess(purchase.toResult())
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> BillingState.UserCanceled
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> BillingState.ItemAlreadyOwned
            else -> BillingState.PurchasesError(result.debugMessage)
        }
    }

    private suspend fun acknowledge(purchase: Purchase) {
        // Purchases that are already acknowledged are left alone, so repeated checks do not
        // acknowledge twice.
        if (purchase.isAcknowledged) return
        billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        )
    }

    /**
     * Uses the purchase's first product id. A missing orderId becomes an empty string.
     */
    private fun Purchase.toResult() = PurchaseResult(
        productId = products.first(),
        orderId = orderId.orEmpty(),
        purchaseTime = purchaseTime
    )
}
