/*
 * Drives the app's story and user remote data sources through one Ktor client on the OkHttp
 * engine. They talk to the backend that StandIns starts for each test instance and stops after
 * each test. The story test checks paging, genre and status filters and an accent-free search. The
 * user test writes a user's reading with its story, moves the reading to another chapter, and
 * reads the user's readings back.
 */
package com.gartevik.ecomic.network

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.ecomic.data.remote.network.datasource.StoryRemoteDateSourceImpl
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.remote.ComicUserDto
import com.gartevik.ecomic.model.remote.ReadingDetailParamDto
import com.gartevik.ecomic.model.remote.ReadingParamDto
import com.gartevik.ecomic.network.datasource.UserRemoteDataSourceImpl
import com.gartevik.ecomic.network.interceptor.CacheLimitInterceptor
import com.gartevik.ecomic.network.interceptor.RateLimitInterceptor
import com.gartevik.ecomic.network.ktor.KtorClient
import com.gartevik.ecomic.network.ktor.KtorClientLambda
import com.gartevik.stubs.StandIns
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The backend stand-in, reached through the app's own remote data sources. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class BackendDataSourcesTest {
    private val standIns = StandIns().start()
    /**
     * A single client, with the rate-limit and cache-limit interceptors, is shared by both data
     * sources.
     */
    private val client = KtorClient(HttpClient(OkHttp, KtorClientLambda(RateLimitInterceptor(), CacheLimitInterceptor(), false)))
    private val stories = StoryRemoteDateSourceImpl(client)
    private val users = UserRemoteDataSourceImpl(client)

    init {
        // Remote config fetch and activation are started when the test instance is built, before
        // any test body runs.
        ECRemoteConfig.firebaseRemoteConfig.fetchAndActivate()
    }

    @After
    fun stop() = standIns.stop()

    @Test
    fun filtersPagesAndSearchesStories() = runBlocking {
        // In these calls the last argument is the page: page 1 of the popular list, with "no" and
        // any status, gives these three titles in this order, and page 2 is empty.
        val popular = stories.filter("popular", "", 1, "no", ComicStatus.ALL, 1).map { it.title }
        assertEquals(listOf("Green Triangle Quest", "Blue Square Knight", "Red Circle Café"), popular)
        assertTrue(stories.filter("popular", "", 1, "no", ComicStatus.ALL, 2).isEmpty())
        // NSFW let in for one genre, then only the completed ones.
        assertEquals(listOf("Midnight Mask", "Red Circle Café"), stories.filter("genre", "3", 1, "all", ComicStatus.ALL, 1).map { it.title })
        // The same genre 3 with COMPLETED keeps only the completed title out of the two.
        assertEquals(listOf("Red Circle Café"), stories.filter("genre", "3", 1, "all", ComicStatus.COMPLETED, 1).map { it.title })
        // An unaccented keyword finds a title written with Vietnamese accents.
        assertEquals(listOf("Chồng Trước Của Tôi"), stories.search("chong truoc", 3, "no", ComicStatus.ALL, 1).map { it.title })
    }

    @Test
    fun storesAUsersReadings() = runBlocking {
        // The story and the reading both refer to story 101 on NETTRUYEN, and the reading starts
        // at chapter 10102 with a bookmark.
        val story = ComicUserDto("101", "blue-square-knight", "Blue Square Knight", "", "NETTRUYEN", "/blue-square-knight")
        val reading = ReadingParamDto(uuid = "u1", storyId = "101", sourceId = "NETTRUYEN", chapterId = "10102", isBookmark = true)
        // Each call returns true when the backend accepts it, so every assertTrue here also checks
        // that the write went through.
        assertTrue(users.upsertReadings(ReadingDetailParamDto("u1", listOf(reading), listOf(story))))
        // A later move to another chapter keeps the bookmark.
        assertTrue(users.updateReading("u1", "NETTRUYEN", "10103", "101"))

        // After the move, user u1 still has one reading, not two, joined to its story's title.
        // User u2 has none.
        val readings = users.getReadings("u1")
        assertEquals(1, readings.size)
        assertTrue(readings[0].reading.bookmark)
        assertEquals("Blue Square Knight", readings[0].comic?.title)
        assertTrue(users.getReadings("u2").isEmpty())
    }
}
