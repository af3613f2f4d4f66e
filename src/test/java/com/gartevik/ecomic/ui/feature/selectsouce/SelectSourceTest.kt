package com.gartevik.ecomic.ui.feature.selectsouce

import android.app.Application
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.ecomic.common.EDispatchersImpl
import com.gartevik.ecomic.data.remote.network.datasource.StoryRemoteDateSourceImpl
import com.gartevik.ecomic.datastore.AppConfigDataStoreImpl
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.network.AppConfigImpl
import com.gartevik.ecomic.network.datasource.ConfigRemoteDataSourceImpl
import com.gartevik.ecomic.network.interceptor.CacheLimitInterceptor
import com.gartevik.ecomic.network.interceptor.RateLimitInterceptor
import com.gartevik.ecomic.network.ktor.KtorClient
import com.gartevik.ecomic.network.ktor.KtorClientLambda
import com.gartevik.ecomic.network.parser.MangaFireParser
import com.gartevik.ecomic.network.parser.ParserFactory
import com.gartevik.ecomic.network.parser.TruyenFullParser
import com.gartevik.stubs.StandIns
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Select source: the sources the backend lists, a tap saves the choice and the parsers follow it. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class, qualifiers = "w400dp-h900dp")
class SelectSourceTest {
    @get:Rule
    val rule = createComposeRule()
    private val standIns = StandIns().start()
    private val client = KtorClient(HttpClient(OkHttp, KtorClientLambda(RateLimitInterceptor(), CacheLimitInterceptor(), false)))
    /**
     * The same instance goes to AppConfigImpl, ParserFactory and the view model, so a selection
     * saved through the view model can reach the factory that the test polls.
     */
    private val dataStore = AppConfigDataStoreImpl(ApplicationProvider.getApplicationContext())

    @After
    fun stop() = standIns.stop()

    @Test
    fun aTappedSourceIsSavedAndTheParsersFollowIt() {
        ECRemoteConfig.firebaseRemoteConfig.fetchAndActivate()
        val appConfig = AppConfigImpl(ConfigRemoteDataSourceImpl(client), dataStore)
        // runBlocking makes the config load finish before the factory and the screen are built.
        runBlocking { appConfig.initAppConfigs() }
        val factory = ParserFactory(client, StoryRemoteDateSourceImpl(client), dataStore, appConfig, EDispatchersImpl())
        val viewModel = SelectSourceViewModel(dataStore)
        rule.setContent {
            val state by viewModel.sourcesUiState.collectAsState()
            // The collected state feeds the screen, and selectSource is its tap callback.
            SelectSourceScreen(Modifier, {}, state, viewModel::selectSource)
        }
        // The list arrives asynchronously, so the test waits up to 5,000 ms; onAllNodesWithText
        // returns an empty list while nothing matches, whereas onNodeWithText would fail.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("MANGAFIRE").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Other comic sources").assertExists()
        rule.onNodeWithText("MANGAFIRE").performClick()
        rule.onNodeWithText("TRUYENF").performClick()
        // The clicks do not wait for the save, so the factory is polled, building both parsers on
        // each poll; waitUntil throws if they don't match within 5,000 ms.
        rule.waitUntil(5_000) {
            runBlocking { factory.createComicParser() is MangaFireParser && factory.createNovelParser() is TruyenFullParser }
        }
    }
}
