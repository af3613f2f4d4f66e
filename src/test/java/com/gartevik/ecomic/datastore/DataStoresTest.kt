/*
 * Builds the app's three DataStore-backed stores on the application context. Each test reads the
 * values before anything is saved, writes new ones, and reads them back through both the observer
 * flows and the one-shot getters. Each check that follows a write reads with first(), which is the
 * value the store holds at that moment.
 */
package com.gartevik.ecomic.datastore

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class DataStoresTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun readerSettingsAreSavedAndObserved() = runBlocking {
        val store = ReaderSettingsDataStoreImpl(context)
        // Values before any save: font size 18, the webtoon reader, and the guideline not yet
        // shown.
        assertEquals(18, store.observerFontSize().first())
        assertEquals(ImageReaderType.WEBTOON, store.observerComicReaderType().first())
        assertFalse(store.isGuidelineShown())

        store.setFontSize(24)
        store.setComicReaderType(ImageReaderType.HORIZONTAL)
        store.saveGuidelineShown()
        // The toggle takes no argument; after one toggle on a fresh store, auto-scroll reads true
        // below.
        store.toggleAutoScroll()

        assertEquals(24, store.observerFontSize().first())
        assertEquals(ImageReaderType.HORIZONTAL, store.observerComicReaderType().first())
        assertTrue(store.isGuidelineShown())
        assertTrue(store.observerAutoScroll().first())
    }

    @Test
    fun commonValuesAreSavedAndObserved() = runBlocking {
        val store = CommonDataStoreImpl(context)
        assertFalse(store.observerStateCopyRightShown().first())

        store.saveStateCopyRightShown()
        // The time goes in as a Long and must come back unchanged.
        store.saveRateAppTime(1_700_000_000_000L)

        assertTrue(store.observerStateCopyRightShown().first())
        assertEquals(1_700_000_000_000L, store.observerRateAppTime().first())
    }

    @Test
    fun sourceChoiceIsSavedAndObserved() = runBlocking {
        val store = AppConfigDataStoreImpl(context)
        // With nothing saved, the getter and the flow both give null.
        assertNull(store.getComicSource())
        // The flag picks the comic source (true) or the novel source (false), as the reads after
        // the saves show.
        assertNull(store.observerSource(true).first())

        store.saveComicSource("MANGAFIRE")
        store.saveNovelSource("TRUYENF")

        assertEquals("MANGAFIRE", store.observerSource(true).first())
        assertEquals("TRUYENF", store.observerSource(false).first())
        assertEquals("TRUYENF", store.getNovelSource())

        // The custom DNS flag is nullable: null until it is first saved, then the saved boolean.
        assertNull(store.getUsedCustomDNS())
        store.saveUsedCustomDNS(true)
        assertEquals(true, store.getUsedCustomDNS())
    }
}
