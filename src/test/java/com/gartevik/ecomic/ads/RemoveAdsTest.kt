package com.gartevik.ecomic.ads

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.ecomic.connectNetwork
import com.gartevik.ecomic.datastore.CommonDataStore
import com.gartevik.ecomic.screenText
import com.gartevik.ecomic.ui.MainActivity
import com.gartevik.stubs.Catalog
import com.gartevik.stubs.StandIns
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.annotation.Config

/** The rewarded ad of Home's "Remove ads", from the app's start (EComicApplication, MainActivity). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class RemoveAdsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIns = StandIns().start()

    @After
    fun stop() {
        standIns.stop()
        stopKoin()
    }

    @Test
    fun watchingTheRewardedAdTurnsAdsOffForTheAdFreeTime() {
        connectNetwork()
        val comics = Catalog.load().stories.filter { it.storyType == Catalog.COMIC }.map { it.title }.toSet()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(60_000) { compose.screenText().any { it in comics } }
            // The first start's privacy policy (the data stores outlive one test, so only where it
            // shows), then ads on once consent is in.
            runCatching { compose.waitUntil(5_000) { "OK" in compose.screenText() } }
            if ("OK" in compose.screenText()) compose.onNodeWithText("OK").performClick()
            compose.waitUntil(30_000) { "OK" !in compose.screenText() && AdManager.isAdsActive.value }

            val before = System.currentTimeMillis()
            // The menu item's click action (a touch on Home's list does not land under Robolectric).
            compose.onNodeWithText("Remove ads").performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(30_000) { "Remove ads for 30 minutes" in compose.screenText() }
            compose.onNodeWithText("OK").performClick()

            // The reward stores the expiry ad_remove_seconds (1800) ahead, and ads go off (the ad
            // reports through the main looper, which waitForIdle runs).
            compose.waitUntil(30_000) { compose.waitForIdle(); !AdManager.isAdsActive.value }
            val expiry = runBlocking { KoinPlatform.getKoin().get<CommonDataStore>().observerExpiryRemoveAds().first() }
            val adFree = TimeUnit.MINUTES.toMillis(30)
            assertTrue("expiry $expiry", expiry in before + adFree..System.currentTimeMillis() + adFree)
        }
    }
}
