/*
 * Tests four screens on a Koin graph that includes viewModelModule. The composable routes resolve
 * their view models from it, while ReportScreenViewModel is built by hand. Each test instance
 * starts its own Koin in the field initialiser, and stop() stops it again. Screens render at the
 * 400x900 dp qualifier, and tests wait on semantics text with waitUntil. Where a result comes back
 * on the main looper, the looper is idled by hand first.
 */
package com.gartevik.ecomic.ui.feature

import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.ecomic.common.resourceProviderModule
import com.gartevik.ecomic.data.repository.AuthRepository
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.di.corsModule
import com.gartevik.ecomic.di.dbModule
import com.gartevik.ecomic.di.httpClientModule
import com.gartevik.ecomic.di.retrofitModule
import com.gartevik.ecomic.di.useCaseModule
import com.gartevik.ecomic.di.viewModelModule
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.remote.ReportCatalog
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.app.SnackbarManager
import com.gartevik.ecomic.ui.feature.history.HistoryRoute
import com.gartevik.ecomic.ui.feature.login.LoginRoute
import com.gartevik.ecomic.ui.feature.purchases.PurchasesRouter
import com.gartevik.ecomic.ui.feature.report.ReportScreenViewModel
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** History, sign-in, purchases and report through their view models on the app's Koin modules. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class, qualifiers = "w400dp-h900dp")
class LibraryScreensTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Unlike DownloadsTest, StandIns is not started here.
     */
    private val koin = startKoin {
        androidContext(ApplicationProvider.getApplicationContext<Application>())
        modules(
            corsModule, httpClientModule, retrofitModule, dbModule, resourceProviderModule, useCaseModule,
            viewModelModule
        )
    }.koin

    init {
        // At the app's start AdManager.injectApplication sets it.
        NetworkMonitorManager.connectivityManager =
            ApplicationProvider.getApplicationContext<Application>().getSystemService(ConnectivityManager::class.java)!!
    }

    @After
    fun stop() {
        // Without this, the next instance's startKoin would throw because a global Koin is still
        // running.
        stopKoin()
    }

    @Test
    fun historyEntryIsRemovedAfterConfirm() {
        // Kept in a local so the same repository can be queried again after the UI delete.
        val reading = koin.get<ReadingRepository>()
        runBlocking {
            // The comic row for id 7 goes in before its history entry is written.
            koin.get<ComicRepository>(named(RepositoryType.COMIC)).saveComicToDb(ComicEntity(id = 7, title = "Comic A"))
            // getOrThrow fails setup at once if the history update returns a failure.
            reading.updateHistoryReading(7L, "Comic A", 1L, "One", true, 3, 10).getOrThrow()
        }
        rule.setContent { HistoryRoute(Modifier, {}, {}, { _, _, _, _ -> }) }
        // Waits until the history list shows the comic before any gesture is made.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Comic A").fetchSemanticsNodes().isNotEmpty() }

        // Swiped from the card's right edge to the left, across the row.
        rule.onNode(hasScrollToIndexAction()).performTouchInput { swipe(Offset(right - 5f, 60f), Offset(left + 5f, 60f)) }
        // The swipe must open the confirmation dialog before its button is clicked.
        rule.onNodeWithText("Delete from history").assertExists()
        rule.onNodeWithText("確認").performClick()

        // The test passes only when both the empty text is shown and the stored history's first
        // emission is empty, so the row was removed from storage, not only hidden.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("No reading history").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(runBlocking { reading.observerAllHistoryDetailList().first() }.isEmpty())
    }

    @Test
    fun aWrongPasswordIsShownAndTheScreenStays() {
        // An account made and left, as a sign-up then a sign-out do.
        val auth = koin.get<AuthRepository>()
        runBlocking {
            // getOrThrow turns a failed sign-up into a setup failure rather than a misleading
            // wrong-password result.
            auth.signUpWithEmailPassword("reader@example.com", "secret1").getOrThrow()
            auth.signOut()
        }
        // Set only if onBack runs, which a failed sign-in must not trigger.
        var back = false
        rule.setContent { LoginRoute(Modifier, onBack = { back = true }, onSignUp = {}) }
        // Text fields are taken in screen order: 0 is the email, 1 is the password.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("reader@example.com")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("secret2")
        // The collector appends on an IO thread while waitUntil reads on the test thread, so the
        // list must allow concurrent access.
        val shown = CopyOnWriteArrayList<String>()
        // The collector is started before the click, so it is already running when the sign-in
        // result is emitted.
        val snackbar = CoroutineScope(Dispatchers.IO).launch { SnackbarManager.events.collect { shown += it.message } }
        rule.onNodeWithText("SIGN IN").performClick()

        // Firebase Auth's message reaches the snackbar. The view model resumes on the main looper
        // once the repository's IO work is done.
        rule.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            "Wrong password for reader@example.com" in shown
        }
        // Cancelled so the collector does not outlive the test.
        snackbar.cancel()
        assertFalse(back)
    }

    @Test
    fun reportRefusesALongNoteAndASecondSendWithin30Seconds() {
        // The default SavedStateHandle passes no route arguments.
        val viewModel = ReportScreenViewModel(
            koin.get(), koin.get(named(RepositoryType.COMIC)), koin.get(), SavedStateHandle()
        )
        // A catalog is chosen, so the only thing that can block the first send is the note's
        // length.
        viewModel.reportCatalogSelected.value = ReportCatalog(1, "Sai nội dung", "Wrong content")
        // 201 characters is refused while 200 below is sent, which places the limit at 200.
        viewModel.reportNote.value = "x".repeat(201)
        viewModel.sendReport()
        // There is no state to wait for when nothing happens, so a fixed pause gives a refused
        // send time to show a message if it were going to.
        Thread.sleep(300)
        assertEquals("", viewModel.message.value)

        viewModel.reportNote.value = "x".repeat(200)
        viewModel.sendReport()
        rule.waitUntil(5_000) { viewModel.message.value == "Report successfully" }

        // Cleared so that any message from the next send can be seen.
        viewModel.message.value = ""
        // Sent right after a successful one, inside the 30 second window, so it must leave the
        // message empty.
        viewModel.sendReport()
        Thread.sleep(300)
        assertEquals("", viewModel.message.value)
    }

    @Test
    fun purchasesAskASignedOutUserToSignInAndSellNothing() {
        var login = false
        rule.setContent { PurchasesRouter(Modifier, onBack = {}, onLogin = { login = true }) }
        // The route shows this text when no user is signed in.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("You are not signed in").fetchSemanticsNodes().isNotEmpty() }
        // Billing reaches no store: no plan to pick, so nothing can be bought.
        rule.onNodeWithText("Subscribe").assertIsNotEnabled()

        rule.onNodeWithText("Sign in").performClick()
        // The Sign in button's only effect checked here is the onLogin callback.
        assertTrue(login)
    }
}
