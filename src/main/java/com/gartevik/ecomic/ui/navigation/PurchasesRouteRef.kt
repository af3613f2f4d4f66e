/*
 * Wraps a NavHostController as a no-argument function that opens the purchases screen through its
 * navigation helper.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.purchases.navigateToPurchases

private class PurchasesRouteRef(private val receiver: NavHostController) : () -> Unit {
    override fun invoke() {
        receiver.navigateToPurchases()
    }
}
