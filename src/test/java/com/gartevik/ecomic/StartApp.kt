package com.gartevik.ecomic

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.impl.WorkManagerImpl
import com.gartevik.ecomic.ui.MainActivity
import com.gartevik.stubs.Catalog
import com.gartevik.stubs.StandIns
import java.io.File
import java.nio.ByteBuffer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The program's start in its host here, Robolectric: the stand-ins of stubs/ (the backend on
 * 127.0.0.1:8787, the source sites after it), then the app as Android starts it, EComicApplication
 * and MainActivity, past the splash. It prints the text of the main screen once the home screen
 * shows the stand-in's comics, and saves a screenshot (target/screenshots/start.png).
 *
 * Not a test: surefire takes only *Test classes, so `mvn test` leaves it out. Run it with
 * `mvn -B test -Dtest=StartApp`.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val standIns = StandIns().start()
        // The app goes online before it starts, so its first connectivity check sees internet.
        connectNetwork()
        // The native graphics look their JNI classes up once, at first use. Made first by a cover's
        // decoding on an image loader's thread, the lookup failed and aborted the process (seen on
        // Arm), so a first use on this thread makes it.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                val titles = Catalog.load().stories.map { it.title }.toSet()
                // Past the splash: the bottom bar's tabs; then the home screen's data.
                compose.waitUntil(60_000) { "Home" in compose.screenText() }
                runCatching { compose.waitUntil(60_000) { compose.screenText().any { it in titles } } }
                compose.waitForIdle()
                println("---- main screen ----")
                compose.screenText().forEach { println(it) }
                println("---------------------")
                scenario.onActivity { activity ->
                    val view = activity.window.decorView
                    // Sized from the decor view: 360x780 dp at xhdpi (2x) gives about 720x1560
                    // pixels.
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    // The screenshot.dir system property overrides the default folder; mkdirs
                    // creates it if missing.
                    val dir = File(System.getProperty("screenshot.dir") ?: "target/screenshots").apply { mkdirs() }
                    val file = File(dir, "start.png")
                    // Quality 100 is ignored for PNG, which is lossless.
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    println("screenshot: ${file.absolutePath}")
                }
            }
        } finally {
            // Stopping Koin lets the next Robolectric app start its own; otherwise startKoin would
            // find one already running.
            standIns.stop()
            stopKoin()
        }
    }
}

/**
 * Gives the device a network with internet access, as a phone online has (Robolectric's default
 * network has no capabilities, so the app would see itself offline).
 */
fun connectNetwork() {
    val connectivityManager = ApplicationProvider.getApplicationContext<Context>()
        .getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
}

/** WorkManager keeps its instance in statics, which outlive the app of one Robolectric test. */
fun forgetWorkManager() = listOf("sDelegatedInstance", "sDefaultInstance").forEach {
    // Both statics are cleared through reflection so the next app's WorkManager initialises again.
    // If WorkManagerImpl lacks either field name, getDeclaredField throws NoSuchFieldException.
    WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
}

/**
 * The texts on screen, in the order of the semantics tree.
 */
fun ComposeTestRule.screenText(): List<String> =
    onAllNodes(SemanticsMatcher("any node") { true }, useUnmergedTree = true)
        .fetchSemanticsNodes()
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
