/*
 * Provides a base for site parsers that fetch pages and images through a shared KtorClient and
 * leave parsing of lists, details, chapters, images and genres to subclasses. Page text comes from
 * getRequest, which sends the subclass's baseHeaders unless the caller passes its own headers.
 * Image bytes come from downloadImage, which sends only a Referer header. Both methods rethrow
 * interruption and cancellation so coroutine cancellation still propagates, and turn certain
 * failures into null. The domain for a source is read from AppConfig by the name of comicSource().
 */
package com.gartevik.ecomic.network.parser

import android.util.Log
import com.gartevik.ecomic.firebaseservices.crashlytics.CrashlyticsManager
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.remote.ListFilter
import com.gartevik.ecomic.network.AppConfig
import com.gartevik.ecomic.common.exceptions.CloudFlareProtectedException
import com.gartevik.ecomic.common.exceptions.NotFoundException
import com.gartevik.ecomic.network.ktor.KtorClient
import io.ktor.http.ContentType
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import okhttp3.Headers
import org.json.JSONException
import org.koin.mp.KoinPlatform

abstract class StoryBaseParser(
    val ktorClient: KtorClient
) {

    /**
     * Resolved from the global Koin container when the parser is built, so Koin must be started
     * before any subclass is created.
     */
    val appConfig: AppConfig = KoinPlatform.getKoin().get()

    /**
     * Empty by default; subclasses override it to set the headers getRequest falls back to when
     * called with null headers.
     */
    open val baseHeaders: Headers = Headers.Builder().build()

    suspend fun getRequest(
        url: String,
        headers: Headers? = null,
        contentType: ContentType = ContentType.Application.Any
    ): Result<String>? {
        // Three outcomes: the body wrapped in success, null for CloudFlare or not-found failures,
        // or a failure Result carrying any other error.
        return runCatching {
            ktorClient.request<String>(
                url = url,
                headers = headers ?: baseHeaders,
                contentType = contentType
            )
        }.onFailure { throwable ->
            if (throwable is InterruptedException || throwable is CancellationException) throw throwable
        }.onFailure { throwable ->
            if (throwable is CloudFlareProtectedException) {
                Log.e("ComicParser", throwable.toString())
                CrashlyticsManager.send(
                    tag = "ComicParser",
                    throwable = throwable,
                    parameters = arrayOf(
                        "Function" to "getRequest",
                        "headers" to (throwable.headers["User-Agent"] ?: "No USER_AGENT"),
                    )
                )
                // onFailure is inline, so this return leaves getRequest itself, not just the
                // lambda.
                return null
            }
        }.onFailure { throwable ->
            if (throwable is NotFoundException) {
                return null
            }
        }
    }

    open suspend fun downloadImage(
        imageUrl: String,
        referrer: String
    ): ByteArray? {
        return try {
            ktorClient.request<ByteArray>(
                url = imageUrl,
                headers = Headers.Builder().add("Referer", referrer).build(),
                contentType = ContentType.Application.Any
            )
        } catch (e: SSLHandshakeException) {
            Log.w("ComicParser", "downloadImage() SSLHandshakeException")
            if (imageUrl.startsWith("https://")) {
                Log.w("ComicParser", "downloadImage() SSLHandshakeException on https")
                // The TLS handshake failed; the image is not fetched over plain HTTP.
                null
            } else {
                null
            }
        } catch (e: Throwable) {
            // Interruption and cancellation are rethrown; every other error yields null.
            if (e is InterruptedException || e is CancellationException) throw e
            else null
        }
    }

    /**
     * Its name is the key domain() uses to look up this source's settings in AppConfig.
     */
    abstract fun comicSource(): ComicSource

    abstract suspend fun getList(page: Int, filter: ListFilter): Any?

    abstract suspend fun getSuggestions(keywords: List<String>): Any?

    abstract suspend fun getComicDetail(comicId: Long, comicUrl: String, refresh: Int): Any?

    abstract suspend fun getChapters(comicUrl: String, comicId: Long): Any?

    abstract suspend fun getChapterImages(
        comicId: Long,
        chapterId: Long,
        chapterUrl: String,
        chapterIndex: Float,
    ): Any?

    abstract suspend fun getChapterDetail(comicId: Long, chapterId: Long, chapterUrl: String, chapterIndex: Float): Any?

    @Throws(JSONException::class)
    abstract suspend fun getGenres(): Any?

    suspend fun domain() = appConfig.getSource(comicSource().name)
}
