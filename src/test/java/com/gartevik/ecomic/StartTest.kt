package com.gartevik.ecomic

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.ecomic.ui.MainActivity
import com.gartevik.stubs.Catalog
import com.gartevik.stubs.StandIns
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** The app as Android starts it (EComicApplication, MainActivity), against the stand-ins of stubs/. */
@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIns = StandIns().start()
    private val catalog = Catalog.load()

    @After
    fun stop() {
        standIns.stop()
        stopKoin()
    }

    @Test
    fun startShowsHomeFromTheBackendWithTheFourTabsAndSwitchesTab() {
        connectNetwork()
        val comics = catalog.stories.filter { it.storyType == Catalog.COMIC }.map { it.title }.toSet()
        val novels = catalog.stories.filter { it.storyType == Catalog.NOVEL }.map { it.title }.toSet()
        ActivityScenario.launch(MainActivity::class.java).use {
            // Past the splash, Home shows the backend's comics under the bottom bar's four tabs.
            compose.waitUntil(60_000) { compose.screenText().any { it in comics } }
            listOf("Home", "Novels", "Bookmarks", "Others").forEach { compose.onNodeWithText(it).assertExists() }

            compose.onNodeWithText("Novels").performClick()
            compose.waitUntil(60_000) { compose.screenText().any { it in novels } }
            assertFalse(compose.screenText().any { it in comics })

            compose.onNodeWithText("Others").performClick()
            compose.waitUntil(10_000) { "Reader settings" in compose.screenText() }
            assertTrue("Sign in" in compose.screenText())
        }
    }
}
