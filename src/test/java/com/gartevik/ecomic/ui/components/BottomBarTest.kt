/*
 * Renders the bottom bar alone under the app's light scheme and typography, passing every
 * top-level destination, no current destination, no offline alert and a badge count of 2. It then
 * checks the four tab labels and that taps reach the navigation callback.
 */
package com.gartevik.ecomic.ui.components

import android.app.Application
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.ecomic.ui.navigation.TopLevelDestination
import com.gartevik.ecomic.ui.theme.Typography
import com.gartevik.ecomic.ui.theme.lightScheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class BottomBarTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun showsTheFourTabsAndReportsTheClickedOne() {
        // Every destination the bar hands to its navigation callback is appended here.
        val clicked = mutableListOf<TopLevelDestination>()
        rule.setContent {
            MaterialTheme(colorScheme = lightScheme, typography = Typography) {
                // currentDestination is null, so no tab is marked as selected before the clicks.
                UsBottomBar(
                    hasShowNoInternetAlert = false,
                    hasShowBottomBar = true,
                    topLevelDestinations = TopLevelDestination.entries,
                    navigateToDestination = { clicked += it },
                    currentDestination = null,
                    badgeCount = { 2 },
                )
            }
        }
        listOf("Home", "Novels", "Bookmarks", "Others").forEach { rule.onNodeWithText(it).assertExists() }

        rule.onNodeWithText("Novels").performClick()
        rule.onNodeWithText("Others").performClick()
        // Two taps give exactly two entries in tap order, so each tap reports its tab once.
        assertEquals(listOf(TopLevelDestination.NOVELS, TopLevelDestination.OTHERS), clicked)
    }
}
