package com.gartevik.ecomic.ui.feature

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.ecomic.connectNetwork
import com.gartevik.ecomic.screenText
import com.gartevik.ecomic.ui.MainActivity
import com.gartevik.stubs.StandIns
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** From the app's start: a comic on Home opens its detail with its chapters. */
@RunWith(AndroidJUnit4::class)
class OpenFromHomeTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val standIns = StandIns().start()

    @After
    fun stop() {
        standIns.stop()
        stopKoin()
    }

    @Test
    fun aComicOnHomeOpensItsDetail() {
        connectNetwork()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(60_000) { "Blue Square Knight" in compose.screenText() }
            compose.onAllNodesWithText("Blue Square Knight")[0].performClick()
            compose.waitUntil(30_000) { "Chapter 3" in compose.screenText() && "Summary" in compose.screenText() }
        }
    }
}
