/*
 * Builds the billing data source on a plain Application with no store to reach, runs its purchase
 * check, and then reads the subscription and product flows once each. The user counts as unpaid
 * only if the callback got null and both flows hold nothing.
 */
package com.gartevik.ecomic.billing

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** No store is reachable here: no plan is listed and no purchase is found, so the user is unpaid. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class BillingDataSourceTest {
    @Test
    fun withoutAStoreTheUserIsUnpaid() = runBlocking {
        val billing = BillingDataSourceImpl(ApplicationProvider.getApplicationContext())
        // Starts out non-null, so the null check below passes only if the callback ran and handed
        // over null.
        var purchase: PurchaseResult? = PurchaseResult("x", "x", 0)
        // Turns a check that never returns into a failure after 10 seconds instead of a hung test.
        withTimeout(10_000) { billing.checkPurchase { purchase = it } }
        assertNull(purchase)
        assertTrue(billing.subscriptionsById.first().isEmpty())
        assertNull(billing.productById.first())
    }
}
