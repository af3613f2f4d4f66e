/*
 * Downloads comic page images over HTTP, stores them in PagesCache and reports each image's
 * progress as DownloadStatus values. downloadFile is the shared path. It returns a cached file at
 * once, and otherwise marks the URL in downloadQueues, fetches the bytes with a Referer header,
 * writes them through cache.put and unmarks the URL. observeDownloadStates and preloadImages both
 * call it, while getImageDownloadState only looks at the cache. clearAllCache cancels the jobs in
 * downloadJobs and empties both bookkeeping collections.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.common.EDispatchersImpl
import com.gartevik.ecomic.common.MimeTypes
import com.gartevik.ecomic.common.PagesCache
import com.gartevik.ecomic.common.extensions.getAspectRatio
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ImageEntity
import com.gartevik.ecomic.network.ktor.KtorClient
import io.ktor.client.call.body
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.Headers
import timber.log.Timber

class ImageDownloadManager(
    val cache: PagesCache,
    val dispatchers: EDispatchers = EDispatchersImpl(),
    val ktorClient: KtorClient,
) {
    /**
     * The hash code tells apart log lines from different instances.
     */
    private val TAG = "${ImageDownloadManager::class.simpleName}-${hashCode()}"

    private val downloadScope = CoroutineScope(dispatchers.io + SupervisorJob())

    /**
     * Holds the URLs that downloadFile is fetching right now. observeDownloadStates checks it so
     * it does not start a second fetch of the same URL.
     */
    private val downloadQueues = mutableSetOf<String>()
    private val downloadJobs = mutableMapOf<String, Job>()


    init {
        Timber.d("$TAG init()")
    }

    /**
     * Throws on network, cache or cancellation failure and leaves handling to callers. A cache hit
     * skips the network and the queue bookkeeping entirely.
     */
    private suspend fun downloadFile(url: String, referrer: String): File {
        cache.get(url)?.let { file ->
            Timber.d("downloadFile() File in cache: ${file.absolutePath}")
            return file
        }

        Timber.d("downloadFile() Start download: $url - referer: $referrer")

        downloadQueues.add(url)
        try {
            // Failures are wrapped in a Result so they can be inspected before being thrown again
            // below.
            val result = try {
                Result.success(
                    ktorClient.request(
                        HttpMethod.Get,
                        url,
                        isForm = false,
                        contentType = ContentType.Image.Any,
                        headers = Headers.Builder().add("Referer", referrer).build(),
                    )
                        .body<ByteArray>()
                )
            } catch (e: InterruptedException) {
                // Interruption and cancellation are thrown again, not wrapped, so the calling
                // coroutine actually stops.
                throw e
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }

            // For https URLs a handshake failure is thrown here after the extra log line. Any
            // other failure is thrown by getOrThrow below.
            if (result.exceptionOrNull() is SSLHandshakeException) {
                Timber.w("downloadFile() SSLHandshakeException")
                // Report the TLS handshake failure to the caller
                if (url.startsWith("https://")) {
                    Timber.w("downloadFile() SSLHandshakeException for $url")
                    result.getOrThrow()
                }
            }

            // Yields the downloaded byte array or throws the stored failure.
            val data = result.getOrThrow()
            // The finally block runs after both success and failure. If the entry cannot be read
            // back, its IOException replaces the returned file or the exception from put.
            try {
                return cache.put(url, data, MimeTypes.getMimeTypeFromUrl(url))
            } catch (e: Exception) {
                Timber.e(e, "downloadFile() $url - referer: $referrer")
                throw e
            } finally {
                // The stored page must be readable back from the cache
                cache.get(url) ?: throw IOException("File not found in cache")
            }
        } finally {
            // Runs on every exit path. If a failed or cancelled fetch left its URL here,
            // observeDownloadStates would emit DOWNLOADING for it and stop without ever fetching.
            downloadQueues.remove(url)
        }
    }

    /**
     * Never downloads. It returns CACHED with the file and aspect ratio on a hit, IDLE on a miss,
     * and ERROR with the message if the lookup or the aspect-ratio read throws.
     */
    suspend fun getImageDownloadState(
        image: ImageEntity,
    ): ImageDownloadState {
        try {
            cache.get(image.imageUrl)?.let { file ->
                Timber.d("File in cache: ${file.absolutePath}")
                return ImageDownloadState(
                    data = image,
                    status = DownloadStatus.CACHED,
                    file = file,
                    aspectRatio = file.getAspectRatio(),
                )
            }

            return ImageDownloadState(image, DownloadStatus.IDLE)
        } catch (e: Exception) {
            Timber.e(e, "getImageDownloadState fail")
            return ImageDownloadState(image, DownloadStatus.ERROR, error = e.message)
        }

    }

    /**
     * Only cancels tracked jobs and resets the download bookkeeping. No call on cache is made
     * here.
     */
    suspend fun clearAllCache() {
        withContext(dispatchers.io) {
            try {
                downloadJobs.forEach { (_, job) ->
                    job.cancel()
                }
                downloadQueues.clear()
                downloadJobs.clear()
            } catch (e: Exception) {
                Timber.e(e, "Error clearing cache")
            }
        }
    }


    /**
     * A cold flow that reruns on every collection. A cache hit emits CACHED only. A URL already in
     * flight emits DOWNLOADING and ends. Otherwise it emits DOWNLOADING and then SUCCESS or ERROR.
     */
    fun observeDownloadStates(image: ImageDownloadState): Flow<ImageDownloadState> = flow {
        val url = image.data.imageUrl

        Timber.d("observeDownloadStates() key = ${image.key()} - url = $url")

        try {
            cache.get(url)?.let { file ->
                Timber.d("observeDownloadStates() File in cache: ${file.absolutePath}")
                emit(
                    image.copy(
                        status = DownloadStatus.CACHED,
                        file = file,
                        aspectRatio = file.getAspectRatio()
                    )
                )
                return@flow
            }
            emit(image.copy(status = DownloadStatus.DOWNLOADING))

            // Another collector or preloadImages is already fetching this URL, so the caller has
            // to observe again later to get the file.
            if (downloadQueues.contains(url)) {
                Timber.d("observeDownloadStates() Download already in progress: $url")
                return@flow
            }

            Timber.d("observeDownloadStates() Start download: $url")
            val file = downloadFile(url, image.data.referer)
            emit(
                image.copy(
                    status = DownloadStatus.SUCCESS,
                    file = file,
                    aspectRatio = file.getAspectRatio()
                )
            )
        } catch (e: Exception) {
            // Cancellation is only logged and emits no ERROR state.
            when (e) {
                is CancellationException -> {
                    Timber.e(e, "observeDownloadStates() Cancel download: $url")
                }

                else -> {
                    Timber.e(e, "observeDownloadStates() Download failed: $url")
                    emit(
                        image.copy(
                            status = DownloadStatus.ERROR,
                            error = e.message
                        )
                    )
                }
            }
        }
    }


    /**
     * Groups run one after another, and the images inside a group download concurrently. For
     * example, [[a, b], [c]] fetches a and b together and then c. Any failure cancels the
     * remaining work and propagates to the caller.
     */
    suspend fun preloadImages(images: List<List<ImageDownloadState>>) {
        coroutineScope {
            images.forEach { imageGroup ->
                imageGroup.map { image ->
                    async {
                        downloadFile(image.data.imageUrl, image.data.referer)
                    }
                }.awaitAll()
            }
        }
    }
}
