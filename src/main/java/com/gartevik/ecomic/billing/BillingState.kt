/*
 * Purchase outcomes published on billingState: Nothing at rest, InProgress while the store sheet
 * is open, then one result.
 */
package com.gartevik.ecomic.billing

sealed interface BillingState {
    data object UserCanceled : BillingState
    data object InProgress : BillingState
    data class PurchasesError(val error: String) : BillingState
    data class PurchasesSuccess(val purchaseResult: PurchaseResult) : BillingState
    data object ItemAlreadyOwned : BillingState
    data object Nothing : BillingState
}
