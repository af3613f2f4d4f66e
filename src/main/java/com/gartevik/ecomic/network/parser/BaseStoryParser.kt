/*
 * Abstract base for comic-site parsers: each subclass names its ComicSource and implements the
 * fetch-and-parse methods, while the base supplies shared HTTP helpers over KtorClient. Text pages
 * go through getRequest, which runs on the IO dispatcher, falls back to baseHeaders and retries
 * failures after a fixed pause. Cloudflare and not-found errors end as null rather than an
 * exception. Per-source settings such as the domain and the stored genre list are read from
 * AppConfig under the source's name.
 */
package com.gartevik.ecomic.network.parser

import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.common.exceptions.CloudFlareProtectedException
import com.gartevik.ecomic.common.exceptions.NotFoundException
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.entities.ImageEntity
import com.gartevik.ecomic.model.remote.ListFilter
import com.gartevik.ecomic.network.AppConfig
import com.gartevik.ecomic.network.ktor.KtorClient
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.Headers
import org.json.JSONException
import timber.log.Timber

public abstract class BaseStoryParser(
    public val ktorClient: KtorClient,
    protected val appConfig: AppConfig,
    dispatchers: EDispatchers,
) {
    protected val ioDispatcher: CoroutineDispatcher = dispatchers.io
    /**
     * Requests stop once the retry counter exceeds this value, so with the counter starting at 0 a
     * request runs at most 7 times (retry 0 through 6).
     */
    protected val maxRetries: Int = 5
    /**
     * Pause in milliseconds before each retry; six pauses add about 3 seconds before the last
     * attempt fails.
     */
    protected val retryTimeOut: Long = 500L
    public abstract fun comicSource(): ComicSource
    /**
     * The site's address (the source's webUrl in the configs) is read from config on the IO
     * dispatcher, keyed by the source's name.
     */
    public suspend fun domain(): String = withContext(ioDispatcher) {
        appConfig.getSource(comicSource().name).webUrl
    }

    /**
     * Sends the referer header with the image request; a null result means the download failed for
     * any reason other than interruption or cancellation.
     */
    public open suspend fun downloadImage(
        url: String,
        referer: String,
    ): ByteArray? = try {
        val headers: Headers = Headers.Builder()
            .add("Referer", referer)
            .build()
        ktorClient.request<ByteArray>(url, HttpMethod.Get, ContentType.Image.Any, headers)
    } catch (e: InterruptedException) {
        // Interruption and coroutine cancellation are rethrown so the caller's cancellation still
        // propagates instead of turning into a null result.
        throw e
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        if (e is SSLHandshakeException) {
            Timber.w("downloadImage() SSLHandshakeException")
            null
        } else null
    }

    /**
     * Empty unless a subclass overrides it; used whenever getRequest is given null headers.
     */
    public open val baseHeaders: Headers = Headers.Builder().build()
    /**
     * Yields a successful Result with the body, or null for Cloudflare-protected or not-found
     * pages, and rethrows other errors once the retries run out.
     */
    protected suspend fun getRequest(
        url: String,
        headers: Headers?,
        type: ContentType = ContentType.Application.Any,
    ): Result<String>? = requestWithRetry(url = url, type = type, headers = headers, retry = 0)

    private suspend fun requestWithRetry(
        url: String,
        type: ContentType,
        headers: Headers? = null,
        retry: Int = 0,
    ): Result<String>? = withContext(ioDispatcher) {
        try {
            // The resolved headers are passed to the recursive call, so every retry sends the same
            // headers.
            val headers: Headers = headers ?: baseHeaders
            val body = ktorClient.request<String>(url, HttpMethod.Get, type, headers)
            Result.success(body)
        } catch (e: InterruptedException) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            if (e is CloudFlareProtectedException) {
                Timber.e(e)
                null
            } else if (e is NotFoundException) {
                null
            } else {
                // Starting from the caller's retry of 0, a retry value of 6 is the first to exceed
                // maxRetries, and that error is logged and rethrown.
                if (retry > maxRetries) {
                    Timber.e(e)
                    throw e
                }
                else {
                    Timber.e("getRequest() Retry[$retry]: $url")
                    delay(retryTimeOut)
                    // The retry is a recursive call that nests another withContext on the same
                    // dispatcher and returns its result as this call's result.
                    requestWithRetry(
                        url = url,
                        type = type,
                        headers = headers,
                        retry = retry+1,
                    )
                }
            }
        }
    }

    /**
     * Returns the string "all" when every feature is unlocked in the config, otherwise "no".
     */
    public open suspend fun isNsfw(): String = if (appConfig.isUnlockAllFeature()) "all" else "no"
    @Throws(JSONException::class)
    public abstract suspend fun getGenres(): List<GenreEntity>
    public abstract suspend fun getList(
        page: Int,
        filter: ListFilter,
    ): List<ComicEntity>

    public abstract suspend fun getComicDetail(
        comicId: Long,
        comicUrl: String,
    ): ComicDetailEntity

    public abstract suspend fun getChapters(
        comicId: Long,
        comicUrl: String,
    ): List<ChapterEntity>

    public abstract suspend fun getChapterDetail(
        comicId: Long,
        chapterId: Long,
        chapterUrl: String,
    ): ChapterDetailEntity

    /**
     * Default for sources without suggestions or separate image lists: both return empty lists.
     */
    public open suspend fun getSuggestions(genres: List<GenreEntity>): List<ComicDetailEntity> = emptyList()
    public open suspend fun getChapterImages(
        comicId: Long,
        chapterId: Long,
        chapterUrl: String,
    ): List<ImageEntity> = emptyList()

    /**
     * Unlike getGenres, which each parser implements, this reads the genre list stored in config
     * for the source.
     */
    public suspend fun allGenres(): List<GenreEntity> = appConfig.getAllGenres(comicSource().name)
}
