package com.gartevik.ecomic.ui.feature

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.ecomic.connectNetwork
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.forgetWorkManager
import com.gartevik.ecomic.network.datasource.UserRemoteDataSource
import com.gartevik.ecomic.screenText
import com.gartevik.ecomic.ui.MainActivity
import com.gartevik.stubs.StandIns
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** The signed-in jobs from the app's start (EComicApplication, MainActivity), against the stand-ins. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h900dp")
class SignedInTest {
    /**
     * The activity is launched by ActivityScenario, so the rule composes no content of its own.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val standIns = StandIns().start()

    init {
        // Each test starts the app, whose start initialises WorkManager.
        forgetWorkManager()
    }

    @After
    fun stop() {
        // The signed-in user outlives the test (the auth stand-in, the user data store); the next
        // test starts signed out.
        runBlocking { GlobalContext.get().get<UserRepository>().signOut() }
        standIns.stop()
        stopKoin()
        forgetWorkManager()
    }

    /**
     * Waits up to 30 s for the text anywhere on screen.
     */
    private fun waitFor(text: String) = compose.waitUntil(30_000) { text in compose.screenText() }

    /**
     * Fills the text fields in the order they are found, one value each.
     */
    private fun type(vararg values: String) =
        values.forEachIndexed { i, value -> compose.onAllNodes(hasSetTextAction())[i].performTextInput(value) }

    @Test
    fun signUpThenSignInAgainAfterSignOutShowsTheUserAndSyncsItToTheBackend() {
        connectNetwork()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitFor("Home")
            compose.onNodeWithText("Others").performClick()
            waitFor("You are not signed in")
            compose.onAllNodesWithText("Sign in")[0].performClick()
            waitFor("SIGN IN")
            compose.onNodeWithText("Sign up").performClick()
            waitFor("SIGN UP")
            // Email, name, password and its confirmation, in that order.
            type("new.reader@example.com", "New Reader", "secret12", "secret12")
            compose.onNodeWithText("SIGN UP").performClick()

            // Signed up and signed in: back on the sign-in screen, then back to Others.
            waitFor("SIGN IN")
            // Back from the sign-in screen returns to Others, which now shows the user.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            waitFor("new.reader@example.com")
            assertTrue("New Reader" in compose.screenText())

            compose.onNodeWithText("Sign out").performClick()
            waitFor("You are not signed in")

            compose.onAllNodesWithText("Sign in")[0].performClick()
            waitFor("SIGN IN")
            // The sign-in screen has two fields: email, then password.
            type("new.reader@example.com", "secret12")
            compose.onNodeWithText("SIGN IN").performClick()
            waitFor("new.reader@example.com")
            assertTrue("New Reader" in compose.screenText())

            // Sync sends the user to the backend.
            compose.onNodeWithText("Sync data").performClick()
            // The app's own start has started Koin, so its instance is read from GlobalContext.
            val koin = GlobalContext.get()
            val uuid = runBlocking { koin.get<UserRepository>().currentUser() }!!.uuid
            // The backend stores syncLast only once a sync has reached it.
            compose.waitUntil(10_000) { runBlocking { koin.get<UserRemoteDataSource>().getUser(uuid) }?.syncLast != null }
            assertEquals("New Reader", runBlocking { koin.get<UserRemoteDataSource>().getUser(uuid) }?.fullName)
        }
    }

    @Test
    fun translationOnHomeOpensSelectSourceForASignedInUser() {
        connectNetwork()
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Home")
            // Signed in through the app's own repository, as the sign-in screen does.
            runBlocking {
                GlobalContext.get().get<UserRepository>().signUp("home.reader@example.com", "secret12", "Home Reader")
            }.getOrThrow()
            // The top bar shows the user once Home has seen the sign-in.
            waitFor("Home Reader")
            compose.onNodeWithText("Translation").performClick()
            waitFor("Other comic sources")
        }
    }
}
