/*
 * Downloads reader page images into a PagesCache, sharing one download per URL among concurrent
 * callers and capping how many run at once with a semaphore. Callers use observeDownloadStates for
 * a status flow, getImageDownloadState for a one-shot cache check, or preloadImages for background
 * batches. Only the first and last reach the network, and both do so through downloadFile.
 * downloadFile checks the cache, joins any in-flight CompletableDeferred for the URL, or launches
 * a job in its own scope that fetches bytes via downloadWithRetry and stores them with cache.put.
 * The two URL-keyed maps are the shared state: the job's finally block clears them, and the cancel
 * methods clear them on demand.
 */
package com.gartevik.ecomic.ui.feature.reader.imagereader

import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.common.EDispatchersImpl
import com.gartevik.ecomic.common.MimeTypes
import com.gartevik.ecomic.common.PagesCache
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ImageEntity
import com.gartevik.ecomic.network.ktor.KtorClient
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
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
import kotlinx.coroutines.sync.withPermit
import okhttp3.Headers
import timber.log.Timber

/**
 * Only the io dispatcher of dispatchers is used: it backs downloadScope and the flowOn of
 * observeDownloadStates.
 */
class ImageDownloadManager(
    private val cache: PagesCache,
    private val dispatchers: EDispatchers = EDispatchersImpl(),
    private val ktorClient: KtorClient
) {
    /**
     * SupervisorJob keeps a failed download from cancelling the scope or its sibling downloads and
     * preloads.
     */
    private val downloadScope = CoroutineScope(dispatchers.io + SupervisorJob())
    /**
     * One deferred per URL, awaited by every caller that asks for that URL while it is in flight,
     * and removed when its job finishes.
     */
    internal val activeDownloads = ConcurrentHashMap<String, CompletableDeferred<File>>()
    /**
     * Holds the launched job per URL so the cancel methods can stop the network work, not just the
     * waiters.
     */
    private val downloadJobs = ConcurrentHashMap<String, Job>()
    /**
     * The permit is held until the deferred completes, so it bounds in-flight downloads. In a
     * preload batch of 6, the sixth waits until one of the first five finishes.
     */
    private val semaphore = Semaphore(5) // Giới hạn 5 download cùng lúc

    init {
        Timber.d("${this::class.simpleName}-${this.hashCode()} init()")
    }

    private suspend fun downloadFile(url: String, referer: String): File {
        // Check cache trước
        cache.get(url)?.let {
            Timber.d("downloadFile() File in cache: ${it.absolutePath}")
            return it
        }

        // Reuse existing download
        activeDownloads[url]?.let { deferred ->
            Timber.d("downloadFile() Download already in progress: $url")
            // Joins the existing download. If that download fails, await rethrows the same
            // exception here.
            return deferred.await()
        }

        val deferred = CompletableDeferred<File>()
        // Registered before waiting for a permit, so callers arriving meanwhile share this
        // deferred instead of queueing a duplicate.
        activeDownloads[url] = deferred
        // Records whether the job exists, which decides how a cancellation is handled in the outer
        // catch.
        var launched = false

        return try {
            // Acquire semaphore chỉ để limit số lượng download cùng lúc
            semaphore.withPermit {
                Timber.d("performDownload() Start download: $url - referer: $referer")

                // Start download in separate coroutine
                val downloadJob = downloadScope.launch {
                    try {
                        val response = downloadWithRetry(url, referer)

                        // An empty body counts as a failure, so nothing zero-length is stored in
                        // the cache.
                        if (response.isEmpty()) {
                            throw IOException("Empty response for URL: $url")
                        }

                        val mimeType = MimeTypes.getMimeTypeFromUrl(url)
                        // The File returned by the cache, not a path built here, is what callers
                        // receive.
                        val finalFile = cache.put(url, response, mimeType)

                        deferred.complete(finalFile)
                    } catch (e: Exception) {
                        if (e !is CancellationException) {
                            Timber.e(e, "performDownload() failed for $url")
                        }
                        // Fails every waiter with the same exception, including cancellation from
                        // cancelDownload.
                        deferred.completeExceptionally(e)
                    } finally {
                        // Cleanup runs on success, failure and cancellation, so the next request
                        // for this URL starts fresh.
                        activeDownloads.remove(url)
                        downloadJobs.remove(url)
                    }
                }

                launched = true
                downloadJobs[url] = downloadJob

                // Await kết quả (vẫn giữ semaphore)
                deferred.await()
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                Timber.e(e, "downloadFile() $url - referer: $referer")
            }
            // Once the job is launched, a cancelled caller just leaves. The job still owns the
            // deferred and the map entries.
            if (e is CancellationException && launched) throw e
            // Reached when the failure came before launch, for example cancellation while waiting
            // for a permit. Removing the entry and failing the deferred releases any callers that
            // joined it.
            activeDownloads.remove(url)
            deferred.completeExceptionally(e)
            throw e
        }
    }

    private suspend fun downloadWithRetry(
        url: String,
        referer: String,
        maxRetries: Int = 2
    ): ByteArray {
        var lastException: Exception? = null
        var currentUrl = url

        for (attempt in 0..maxRetries) {
            try {
                // Sends the Referer header with a GET and returns the response body as bytes.
                return ktorClient.request<ByteArray>(
                    url = currentUrl,
                    method = HttpMethod.Get,
                    headers = Headers.Builder().add("Referer", referer).build(),
                    contentType = ContentType.Image.Any
                )
            } catch (e: SSLHandshakeException) {
                // SSL handshake failures are logged without a stack trace and rethrown unchanged.
                Timber.w("downloadWithRetry() SSLHandshakeException for $currentUrl")
                lastException = e

                throw e
            } catch (e: Exception) {
                Timber.w(e, "downloadWithRetry() attempt ${attempt + 1} failed for $currentUrl")
                lastException = e

                throw e
            }
        }

        throw lastException ?: IOException("Failed to download after $maxRetries retries")
    }


    fun cancelAllDownloads() {
        downloadJobs.values.forEach { it.cancel() }
        // Cancelling each deferred makes its current awaiters throw CancellationException.
        activeDownloads.values.forEach { it.cancel() }
        downloadJobs.clear()
        activeDownloads.clear()
    }

    fun cancelDownload(url: String) {
        downloadJobs[url]?.cancel()
        downloadJobs.remove(url)
        activeDownloads[url]?.cancel()
        activeDownloads.remove(url)
    }

    /**
     * Reads the cache only and never starts a download. A hit gives CACHED with the file path, a
     * miss gives IDLE, and an exception gives ERROR with its message.
     */
    suspend fun getImageDownloadState(entity: ImageEntity): ImageDownloadState {
        return try {
            val file = cache.get(entity.imageUrl)
            if (file != null) {
                Timber.d("File in cache: ${file.absolutePath}")
                ImageDownloadState(
                    data = entity,
                    status = DownloadStatus.CACHED,
                    absolutePath = file.absolutePath
                )
            } else ImageDownloadState(
                data = entity,
                status = DownloadStatus.IDLE
            )
        } catch (e: Exception) {
            if (e !is CancellationException) {
                Timber.e(e, "getImageDownloadState fail")
            }
            ImageDownloadState(
                data = entity,
                status = DownloadStatus.ERROR,
                error = e.message
            )
        }
    }

    /**
     * Emits either a single CACHED state, or DOWNLOADING followed by SUCCESS. Any failure becomes
     * one ERROR emission instead of an exception to the collector.
     */
    fun observeDownloadStates(state: ImageDownloadState): Flow<ImageDownloadState> =
        flow {
            val entity = state.data
            val logKey = "observeDownloadStates() key = ${state.key()} - url = ${entity.imageUrl}"

            Timber.d(logKey)

            // Get from cache
            cache.get(entity.imageUrl)?.let { file ->
                Timber.d("observeDownloadStates() File in cache: ${file.absolutePath}")
                emit(
                    state.copy(
                        status = DownloadStatus.CACHED,
                        absolutePath = file.absolutePath
                    )
                )
            } ?: run {
                // Emit downloading state
                emit(
                    state.copy(
                        status = DownloadStatus.DOWNLOADING
                    )
                )

                // Start download
                val file = downloadFile(entity.imageUrl, entity.referer)

                // Emit success
                emit(
                    state.copy(
                        status = DownloadStatus.SUCCESS,
                        absolutePath = file.absolutePath
                    )
                )
            }
        }.catch { e ->
            if (e is CancellationException) return@catch

            // Catch ALL exceptions khi có unknown error (tránh uncaughtException)
            Timber.e(e, "observeDownloadStates() Uncaught exception for: ${state.data.imageUrl}")
            // Case-sensitive substring checks, and the first match wins. A message containing both
            // "404" and "timeout" maps to "Image not found" because 404 is checked first.
            val errorMessage: String = when {
                e.message?.contains("403") == true -> "Access forbidden - Image may be protected"
                e.message?.contains("404") == true -> "Image not found"
                e.message?.contains("timeout") == true -> "Connection timeout"
                e.message?.contains("ssl") == true -> "SSL connection error"
                e.message?.contains("network") == true -> "Network error"
                else -> "Download failed: ${e.message ?: "Unknown error"}"
            }

            emit(
                state.copy(
                    status = DownloadStatus.ERROR,
                    error = errorMessage
                )
            )
        }
            .flowOn(dispatchers.io)

    /**
     * Preload images với batching.
     */
    fun preloadImages(list: List<ImageDownloadState>) {
        // Runs detached in downloadScope, so the call returns immediately and preloading outlives
        // the caller's coroutine.
        downloadScope.launch {
            // Filter và cache trước
            val toDownload = list.filter {
                // Skips images that are already non-IDLE, in flight or cached, which avoids
                // redundant work before any permit is taken.
                it.status == DownloadStatus.IDLE &&
                        !activeDownloads.containsKey(it.data.imageUrl) &&
                        cache.get(it.data.imageUrl) == null
            }

            // Batch processing để tối ưu network calls
            toDownload
                .windowed(6, 6, partialWindows = true)
                .forEach { batch ->
                    // Download theo batch nhưng vẫn giới hạn bởi semaphore
                    batch.map { image ->
                        async {
                            // A failed image yields null, so awaitAll does not abort the rest of
                            // the batch.
                            try {
                                downloadFile(image.data.imageUrl, image.data.referer)
                            } catch (e: Exception) {
                                if (e !is CancellationException) {
                                    Timber.e(e, "Preload failed for ${image.data.imageUrl}")
                                }
                                null
                            }
                        }
                    }.awaitAll()
                }
        }.invokeOnCompletion {
            // A null cause means normal completion; cancellation is ignored, and only other
            // failures are logged.
            it?.let { e ->
                if (e is CancellationException) return@let

                Timber.e(e, "${this::class.simpleName} preLoadImage fail")
            }
        }
    }
}
