package com.gartevik.ecomic.ads

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.ecomic.connectNetwork
import com.gartevik.ecomic.data.repository.DownloadRepository
import com.gartevik.ecomic.datastore.CommonDataStore
import com.gartevik.ecomic.forgetWorkManager
import com.gartevik.ecomic.screenText
import com.gartevik.ecomic.ui.MainActivity
import com.gartevik.stubs.Catalog
import com.gartevik.stubs.StandIns
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.mp.KoinPlatform
import org.robolectric.annotation.Config

/** The rewarded ads of Home's "Remove ads" and of downloads, from the app's start (EComicApplication, MainActivity). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class RemoveAdsTest {
    /**
     * An empty rule, because ActivityScenario launches the activity itself in each test.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIns = StandIns().start()

    @After
    fun stop() {
        standIns.stop()
        stopKoin()
        // The next test's app start initialises WorkManager again.
        forgetWorkManager()
    }

    /** Home past the first start's privacy policy, with ads on once consent is in. */
    private fun startWithAdsOn(): ActivityScenario<MainActivity> {
        connectNetwork()
        // No ad-free time left from another test (the data stores outlive one test).
        runBlocking { KoinPlatform.getKoin().get<CommonDataStore>().saveExpiryRemoveAds(0L) }
        val comics = Catalog.load().stories.filter { it.storyType == Catalog.COMIC }.map { it.title }.toSet()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        // Home's comics come first; the privacy policy dialog, if any, shows over them.
        compose.waitUntil(60_000) { compose.screenText().any { it in comics } }
        // The privacy policy shows at the first start only.
        runCatching { compose.waitUntil(5_000) { "OK" in compose.screenText() } }
        if ("OK" in compose.screenText()) compose.onNodeWithText("OK").performClick()
        // Ads turn on only after consent, so this waits for both the closed dialog and active ads.
        compose.waitUntil(30_000) { "OK" !in compose.screenText() && AdManager.isAdsActive.value }
        return scenario
    }

    @Test
    fun watchingTheRewardedAdTurnsAdsOffForTheAdFreeTime() {
        startWithAdsOn().use {
            // Taken before the click, so it is a lower bound for when the reward is stored.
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
            // With before = 1,000 and adFree = 1,800,000, expiry must lie between 1,801,000 and
            // now + 1,800,000.
            assertTrue("expiry $expiry", expiry in before + adFree..System.currentTimeMillis() + adFree)
        }
    }

    @Test
    fun aDownloadShowsTheRewardedAdThenDownloadsAndWithinTheBreakQueuesNothing() {
        startWithAdsOn().use {
            // Story 101 must exist in the catalog, or !! fails the test.
            val comic = Catalog.load().story(101)!!
            val downloads = KoinPlatform.getKoin().get<DownloadRepository>()
            // Chapter ids currently in the download table, read anew on each call.
            val queued = { runBlocking { downloads.observerAllDownloads().first().map { it.chapterId }.toSet() } }
            // The title can show more than once on Home; the first node is clicked.
            compose.onAllNodesWithText(comic.title)[0].performSemanticsAction(SemanticsActions.OnClick)
            compose.waitUntil(30_000) { "Chapter 3" in compose.screenText() }
            compose.onNodeWithContentDescription("Download").performClick()
            compose.onNodeWithText("Choose chapters").performClick()
            compose.waitUntil(30_000) { "Save" in compose.screenText() && "Chapter 2" in compose.screenText() }
            // Taps select chapters 1 and 2, which picked below expects to be the comic's first two
            // chapters.
            compose.onNodeWithText("Chapter 1").performClick()
            compose.onNodeWithText("Chapter 2").performClick()
            compose.onNodeWithText("Save").performClick()
            compose.onNodeWithText("Watch a short ad to download this chapter for offline reading.").assertExists()
            compose.onNodeWithText("OK").performClick()

            // The ad shows (the stand-in reports it shown, then the reward), the dialog closes, and
            // the picked chapters download.
            val picked = comic.chapters.take(2).map { it.id }.toSet()
            compose.waitUntil(30_000) { compose.waitForIdle(); queued() == picked }
            // Set only when the download ad was shown, so a value above zero proves the ad ran.
            assertTrue(AdManager.latestShownAdsDownloadMillis.get() > 0)
            assertFalse("Watch a short ad to download this chapter for offline reading." in compose.screenText())

            // Another download within the break: the break message, and nothing queued.
            compose.onNodeWithText("Chapter 3").performClick()
            compose.onNodeWithText("Save").performClick()
            compose.onNodeWithText("OK").performClick()
            // Within the 30-second break no ad is shown, so the download does not start.
            compose.waitUntil(10_000) { "Please wait 30 seconds before watching another ad." in compose.screenText() }
            // The queue still holds only the first two chapters: the third was not added.
            assertEquals(picked, queued())
        }
    }
}
