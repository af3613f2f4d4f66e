/*
 * Wraps a NavHostController as a no-argument function that navigates to the purchases screen.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.purchases.navigateToPurchases

internal class PurchasesRef(private val receiver: NavHostController) : () -> Unit {

    override fun invoke() {
        receiver.navigateToPurchases()
    }
}
