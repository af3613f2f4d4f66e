/*
 * Downloads comic page images into a PagesCache and reports each image's progress as
 * ImageDownloadState values. getImageDownloadState only reads the cache, while
 * observeDownloadStates and preloadImages fall through to downloadFile on a cache miss.
 * downloadFile shares one CompletableDeferred per URL through activeDownloads, so concurrent
 * requests for the same URL await a single transfer, and it limits parallel downloads with a
 * five-permit semaphore. Each transfer runs as a job in downloadScope and fetches bytes through
 * downloadWithRetry with KtorClient. cancelDownload and cancelAllDownloads cancel the jobs and
 * deferreds tracked in the two maps.
 */
package com.gartevik.ecomic.presentation.feature.reader.imagereader

import com.gartevik.ecomic.core.common.MimeTypes
import com.gartevik.ecomic.core.common.PagesCache
import com.gartevik.ecomic.core.common.extensions.getImageExtension
import com.gartevik.ecomic.core.services.firebase.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.data.local.database.entities.ImageEntity
import com.gartevik.ecomic.data.remote.network.ktor.KtorClient
import com.gartevik.ecomic.domain.model.ComicSource
import com.gartevik.ecomic.domain.model.DownloadStatus
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import okhttp3.Headers
import timber.log.Timber

class ImageDownloadManager(
    private val cache: PagesCache,
    private val ktorClient: KtorClient,
) {
    /**
     * A SupervisorJob lets one failed download fail alone without cancelling the other downloads
     * or preloads. Nothing in this class cancels the scope itself.
     */
    private val downloadScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Keyed by image URL. An entry lives from when downloadFile registers its deferred until the
     * job's finally block or a cancel removes it, and preloadImages uses it to skip URLs already
     * in flight.
     */
    private val activeDownloads = ConcurrentHashMap<String, CompletableDeferred<File>>()
    /**
     * Holds the jobs launched by downloadFile, keyed by URL, so cancelDownload can stop the
     * transfer itself and not just its waiters.
     */
    private val downloadJobs = ConcurrentHashMap<String, Job>()
    /**
     * A caller of downloadFile holds its permit until the deferred completes, not only while the
     * bytes are being transferred.
     */
    private val semaphore = Semaphore(5)

    init {
        Timber.d("${this::class.simpleName}-${hashCode()} init()")
    }

    suspend fun getImageDownloadState(
        entity: ImageEntity,
        source: ComicSource
    ): ImageDownloadState {
        // This method never downloads. Any exception from the cache lookup becomes an ERROR state
        // that carries the exception message.
        return try {
            val cachedFile = cache.get(entity.imageUrl)
            if (cachedFile != null) {
                Timber.d("File in cache: ${cachedFile.absolutePath}")
                ImageDownloadState(
                    data = entity,
                    comicSource = source,
                    status = DownloadStatus.CACHED,
                    path = cachedFile.absolutePath
                )
            } else {
                ImageDownloadState(
                    data = entity,
                    comicSource = source,
                    status = DownloadStatus.IDLE,
                    path = null
                )
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                Timber.e(e, "getImageDownloadState fail")
            }
            ImageDownloadState(
                data = entity,
                comicSource = source,
                status = DownloadStatus.ERROR,
                error = e.message
            )
        }
    }

    /**
     * This is a cold flow, so each collection checks the cache again. On a miss it emits
     * DOWNLOADING, then SUCCESS with the cached file path once downloadFile returns.
     */
    fun observeDownloadStates(image: ImageDownloadState): Flow<ImageDownloadState> = flow {
        val imageUrl = image.data.imageUrl
        Timber.d("observeDownloadStates() key = ${image.key()} - url = $imageUrl")
        // Check Cache
        val cachedFile = cache.get(imageUrl)
        if (cachedFile != null) {
            Timber.d("observeDownloadStates() File in cache: ${cachedFile.absolutePath}")
            emit(
                image.copy(
                    status = DownloadStatus.CACHED,
                    path = cachedFile.absolutePath
                )
            )
            // Returning here means a cached image emits exactly one state.
            return@flow
        }

        emit(image.copy(status = DownloadStatus.DOWNLOADING))
        val result = downloadFile(imageUrl, image.data.referer, image.comicSource)
        emit(
            image.copy(
                status = DownloadStatus.SUCCESS,
                path = result.absolutePath
            )
        )
    }.catch { e ->
        if (e !is CancellationException) {
            Timber.e(e, "observeDownloadStates() Uncaught exception for: ${image.data.imageUrl}")
            // Messages are matched by case-sensitive substring in the order listed. A message such
            // as "HTTP 404 Not Found" yields "Image not found", and one containing both 403 and
            // 404 yields the forbidden text. Cancellation emits nothing.
            emit(
                image.copy(
                    status = DownloadStatus.ERROR,
                    error = when {
                        e.message?.contains("403") == true ->
                            "Access forbidden - Image may be protected"

                        e.message?.contains("404") == true -> "Image not found"
                        e.message?.contains("timeout") == true -> "Connection timeout"
                        e.message?.contains("ssl") == true -> "SSL connection error"
                        e.message?.contains("network") == true -> "Network error"
                        else -> "Download failed: ${e.message ?: "Unknown error"}"
                    }
                )
            )
        }
    }.flowOn(Dispatchers.IO)

    /**
     * Returns at once and downloads in downloadScope. Only IDLE images that are neither in flight
     * nor cached are fetched.
     */
    fun preloadImages(images: List<ImageDownloadState>) {
        downloadScope.launch {
            val pendingImages = images.filter { image ->
                image.status == DownloadStatus.IDLE &&
                    !activeDownloads.containsKey(image.data.imageUrl) &&
                    cache.get(image.data.imageUrl) == null
            }
            // The downloads in a batch run in parallel, and each batch finishes before the next
            // one starts. For example, 14 pending images run as batches of 6, 6 and 2, and with
            // five permits one download in a full batch waits for a permit.
            pendingImages.windowed(6, 6, partialWindows = true).forEach { batch ->
                batch.map { image ->
                    async {
                        try {
                            downloadFile(
                                image.data.imageUrl,
                                image.data.referer,
                                image.comicSource
                            )
                        } catch (e: Exception) {
                            if (e !is CancellationException) {
                                Timber.e(e, "Preload failed for ${image.data.imageUrl}")
                            }
                            // Returning null keeps awaitAll from throwing, so one bad image does
                            // not stop the rest of its batch or the later batches.
                            null
                        }
                    }
                }.awaitAll()
            }
        }.invokeOnCompletion { throwable ->
            if (throwable != null && throwable !is CancellationException) {
                Timber.e(throwable, "Preload coroutine failed")
            }
        }
    }

    private suspend fun downloadFile(
        url: String,
        referer: String,
        source: ComicSource,
    ): File {
        cache.get(url)?.let { file ->
            Timber.d("downloadFile() File in cache: ${file.absolutePath}")
            return file
        }

        // A second caller for the same URL awaits the existing deferred and receives the same file
        // or exception, without sending a new request.
        activeDownloads[url]?.let {
            Timber.d("downloadFile() Download already in progress: $url")
            return it.await()
        }

        val deferred = CompletableDeferred<File>()
        // The deferred is registered before the semaphore is acquired, so callers that arrive
        // while this one waits for a permit join it.
        activeDownloads[url] = deferred
        try {
            semaphore.acquire()
            try {
                Timber.d("performDownload() Start download: $url - referer: $referer")
                // The transfer runs in downloadScope, not in the caller's coroutine. If the
                // awaiting caller is cancelled, the outer catch fails the shared deferred, but the
                // job keeps running until cancelDownload or its own completion.
                val job = downloadScope.launch {
                    try {
                        val isUseProxy = ECRemoteConfig.getBoolean("isUseProxy", false)
                        val byteArray = downloadWithRetry(url, referer, source, isUseProxy)
                        if (byteArray.isEmpty()) {
                            throw IOException("Empty response for URL: $url")
                        }
                        // The extension is detected from the bytes themselves, and the cache
                        // stores the data under the URL with the matching MIME type.
                        val extension = byteArray.getImageExtension()
                        val mimeType = MimeTypes.extensionToMimeType(extension)
                        val file = cache.put(url, mimeType, byteArray)
                        deferred.complete(file)
                    } catch (e: Exception) {
                        if (e !is CancellationException) {
                            Timber.e(e, "performDownload() failed for $url")
                        }
                        deferred.completeExceptionally(e)
                    } finally {
                        // This finally block runs on success, failure and cancellation alike, so a
                        // later request for the URL starts a fresh download.
                        activeDownloads.remove(url)
                        downloadJobs.remove(url)
                    }
                }
                downloadJobs[url] = job
                // The permit is released in the finally block after await, whether the await
                // returns or throws.
                return deferred.await()
            } finally {
                semaphore.release()
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                Timber.e(e, "downloadFile() $url - referer: $referer")
            }
            // Completing the deferred has no effect if the job already completed it. The exception
            // is rethrown so the flow's catch or the preload's catch handles it.
            activeDownloads.remove(url)
            deferred.completeExceptionally(e)
            throw e
        }
    }

    /**
     * Cancel single download
     */
    fun cancelDownload(url: String) {
        // The job is cancelled first and then the deferred, so every coroutine awaiting this URL
        // receives a CancellationException.
        downloadJobs[url]?.cancel()
        downloadJobs.remove(url)
        activeDownloads[url]?.cancel()
        activeDownloads.remove(url)
    }

    /**
     * Cancel all downloads
     */
    fun cancelAllDownloads() {
        // Only the tracked work is cancelled. downloadScope stays active, so new downloads can
        // start afterwards.
        downloadJobs.values.forEach { it.cancel() }
        activeDownloads.values.forEach { it.cancel() }
        downloadJobs.clear()
        activeDownloads.clear()
    }

    private suspend fun downloadWithRetry(
        url: String,
        referer: String,
        source: ComicSource,
        isUseProxy: Boolean
    ): ByteArray {
        var lastException: Exception? = null
        val maxRetries = 2
        var retryUrl = url
        for (attempt in 0..maxRetries) {
            try {
                // Only NetTruyen use Proxy Url
                val requestUrl = if (source == ComicSource.NETTRUYEN && isUseProxy) {
                    ktorClient.buildProxyUrl(retryUrl)
                } else {
                    retryUrl
                }
                // The image's referer is sent as the Referer header, any image content type is
                // accepted, and the response body is returned as raw bytes.
                return ktorClient.get<ByteArray>(
                    url = requestUrl,
                    accept = ContentType.Image.Any,
                    extraHeaders = Headers.Builder().add(HttpHeaders.Referrer, referer).build(),
                )
            } catch (e: SSLHandshakeException) {
                lastException = e
                Timber.w("downloadWithRetry() SSLHandshakeException for $retryUrl")
                break
            } catch (e: Exception) {
                lastException = e
                Timber.w(e, "downloadWithRetry() attempt ${attempt + 1} failed for $retryUrl")
                break
            }
        }
        // The failure propagates to downloadFile's job, which completes the shared deferred
        // exceptionally.
        throw lastException ?: IOException("Failed to download after $maxRetries retries")
    }
}
