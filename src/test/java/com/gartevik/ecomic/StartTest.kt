package com.gartevik.ecomic

import android.graphics.Bitmap
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import coil3.SingletonImageLoader
import com.gartevik.ecomic.ui.MainActivity
import com.gartevik.stubs.Catalog
import com.gartevik.stubs.StandIns
import java.nio.ByteBuffer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.GraphicsMode

/** The app as Android starts it (EComicApplication, MainActivity), against the stand-ins of stubs/. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIns = StandIns().start()
    private val catalog = Catalog.load()

    @After
    fun stop() {
        standIns.stop()
        // Each app start calls startKoin, and Koin refuses to start while a context is still
        // running, so it is stopped here.
        stopKoin()
        // The next test's app start initialises WorkManager again.
        forgetWorkManager()
    }

    @Test
    fun startShowsHomeFromTheBackendWithTheFourTabsAndSwitchesTab() {
        connectNetwork()
        // The native graphics' first use, on this thread (see StartApp).
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        // Titles tell the tabs apart: Home shows titles from comics, Novels from novels.
        val comics = catalog.stories.filter { it.storyType == Catalog.COMIC }.map { it.title }.toSet()
        val novels = catalog.stories.filter { it.storyType == Catalog.NOVEL }.map { it.title }.toSet()
        // use closes the scenario, and with it the activity, when the block ends.
        ActivityScenario.launch(MainActivity::class.java).use {
            // Past the splash, Home shows the backend's comics under the bottom bar's four tabs.
            compose.waitUntil(60_000) { compose.screenText().any { it in comics } }
            // Their covers load through the app's image loader: a loaded cover is in its memory cache.
            val covers = catalog.stories.map { "/images/" + it.cover }
            // A loader with no memory cache fails the test here.
            val loaded = SingletonImageLoader.get(ApplicationProvider.getApplicationContext()).memoryCache!!
            // Cache keys are full URLs, so a key counts if it ends with "/images/<cover>"; one
            // loaded cover is enough.
            compose.waitUntil(60_000) { loaded.keys.any { key -> covers.any { key.key.endsWith(it) } } }
            listOf("Home", "Novels", "Bookmarks", "Others").forEach { compose.onNodeWithText(it).assertExists() }

            compose.onNodeWithText("Novels").performClick()
            compose.waitUntil(60_000) { compose.screenText().any { it in novels } }
            // Switching to Novels replaces Home's list, so no comic title may remain on screen.
            assertFalse(compose.screenText().any { it in comics })

            compose.onNodeWithText("Others").performClick()
            compose.waitUntil(10_000) { "Reader settings" in compose.screenText() }
            assertTrue("Sign in" in compose.screenText())
        }
    }
}
