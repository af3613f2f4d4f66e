package com.gartevik.ecomic.stubs

import android.app.Application
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.stubs.BackendStub
import java.net.URLEncoder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The backend stand-in, called with the paths, parameters, header and fields of the app's data sources. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class BackendStubTest {
    private val backend = BackendStub(pageSize = 2).apply { start(0) }
    private val http = OkHttpClient()

    @After
    fun stop() = backend.stop()

    private fun call(method: String, path: String, body: String? = null, key: String = "local-stand-in"): JSONObject {
        val request = Request.Builder().url("${backend.baseUrl}/api/v1/$path").header("X-Secret-Key", key)
            .method(method, body?.toRequestBody("application/json".toMediaType())).build()
        return http.newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    private fun titles(response: JSONObject): List<String> {
        val list = response.getJSONObject("data").getJSONArray("list")
        return (0 until list.length()).map { list.getJSONObject(it).getString("title") }
    }

    private fun filter(query: String) = titles(call("GET", "stories/filter?$query"))

    @Test
    fun filtersSearchesAndPagesStories() {
        // Popular comics by views, NSFW left out, two to a page.
        val first = call("GET", "stories/filter?filterName=popular&nsfw=no&genreId=&storyType=1&status=0&page=1")
        assertEquals(3, first.getJSONObject("data").getInt("total"))
        assertEquals(listOf("Green Triangle Quest", "Blue Square Knight"), titles(first))
        assertEquals(listOf("Red Circle Café"), filter("filterName=popular&nsfw=no&genreId=&storyType=1&status=0&page=2"))
        // A genre with NSFW let in, newest chapter first; then only COMPLETED (ComicStatus ordinal 1).
        assertEquals(listOf("Midnight Mask", "Red Circle Café"), filter("filterName=genre&nsfw=all&genreId=3&storyType=1&status=0&page=1"))
        assertEquals(listOf("Red Circle Café"), filter("filterName=genre&nsfw=all&genreId=3&storyType=1&status=1&page=1"))

        val keyword = URLEncoder.encode("chong truoc", "UTF-8")
        assertEquals(listOf("Chồng Trước Của Tôi"), titles(call("GET", "stories/search?keyword=$keyword&nsfw=no&storyType=3&status=0&page=1")))
        assertEquals(401, call("GET", "configs", key = "wrong").getInt("status"))
    }

    @Test
    fun storesAUsersReadings() {
        val story = """{"id":"101","key":"blue-square-knight","title":"Blue Square Knight","cover":"","comicSource":"NETTRUYEN","webUrl":"/blue-square-knight"}"""
        val reading = """{"uuid":"u1","storyId":"101","sourceId":"NETTRUYEN","chapterId":"10102","isBookmark":true}"""
        assertTrue(call("PUT", "readings/list", """{"uuid":"u1","readings":[$reading],"comicsUser":[$story]}""").getBoolean("data"))
        // A later update of the position keeps the bookmark.
        assertTrue(call("PUT", "readings", """{"uuid":"u1","storyId":"101","sourceId":"NETTRUYEN","chapterId":"10103"}""").getBoolean("data"))

        val list = call("GET", "readings/u1").getJSONObject("data").getJSONArray("list")
        assertEquals(1, list.length())
        assertEquals("10103", list.getJSONObject(0).getJSONObject("reading").getString("chapterId"))
        assertTrue(list.getJSONObject(0).getJSONObject("reading").getBoolean("isBookmark"))
        assertEquals("Blue Square Knight", list.getJSONObject(0).getJSONObject("story").getString("title"))
        assertEquals(0, call("GET", "readings/u2").getJSONObject("data").getJSONArray("list").length())
    }
}
