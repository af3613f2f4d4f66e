/*
 * Feeds a vertical strip of page images into a RecyclerView, one item per ImageDownloadState held
 * in an AsyncListDiffer. Binding shows a cached or downloaded page at once; for any other status
 * it launches a coroutine that collects the download manager's state stream for that page and
 * applies each update on the main thread. Each bind also asks the manager to preload up to five
 * following pages that are idle. Every holder tracks the key, URL and job of the page it shows, so
 * binding and recycling can cancel earlier work, and late updates for another page are dropped by
 * a key check.
 */
package com.gartevik.ecomic.ui.feature.reader.imagereader.webtoon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import com.gartevik.ecomic.common.extensions.gone
import com.gartevik.ecomic.databinding.ItemPageWebtoonBinding
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageDownloadManager
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageDownloadState
import com.gartevik.ecomic.ui.feature.reader.imagereader.key
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class WebtoonAdapter(
    private val imageDownloadManager: ImageDownloadManager,
    private val coroutineScope: CoroutineScope,
) : RecyclerView.Adapter<WebtoonAdapter.WebtoonViewHolder>() {

    init {
        // ALLOW lets the RecyclerView restore its saved layout state as soon as it asks, without
        // waiting for a list to be submitted.
        setStateRestorationPolicy(StateRestorationPolicy.ALLOW)
    }

    /**
     * currentList is the one list that getItemCount, binding, preloading and retry all read.
     */
    private val asyncListDiffer = AsyncListDiffer(this, WebtoonDiffCallback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebtoonViewHolder {
        val binding = ItemPageWebtoonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return WebtoonViewHolder(binding)
    }

    override fun getItemCount() = asyncListDiffer.currentList.size

    override fun onViewRecycled(holder: WebtoonViewHolder) {
        holder.itemView.clearAnimation()
        // The collector is cancelled before the download so no further state reaches this holder's
        // views.
        holder.downloadJob?.cancel()
        holder.downloadJob = null

        holder.currentImageUrl?.let {
            imageDownloadManager.cancelDownload(it)
        }
        holder.currentImageKey = null
        holder.currentImageUrl = null
        // recycle() runs last, after every source that could still set an image has been stopped.
        holder.binding.ssiv.recycle()
    }

    override fun onBindViewHolder(holder: WebtoonViewHolder, position: Int) {
        val downloadState = asyncListDiffer.currentList[position]
        val imageKey = downloadState.key()

        // A holder can be rebound without passing through onViewRecycled, so the previous page's
        // job and download are cancelled here too.
        holder.downloadJob?.cancel()
        holder.downloadJob = null

        holder.currentImageUrl?.let { url ->
            imageDownloadManager.cancelDownload(url)
        }
        holder.currentImageUrl = null

        // The key is stored before any coroutine starts, because the collector compares each
        // incoming state against it.
        holder.currentImageKey = imageKey
        holder.currentImageUrl = downloadState.data.imageUrl

        Timber.d("WebtoonViewHolder: ${downloadState.key()} - status: ${downloadState.status}")
        Timber.d("WebtoonViewHolder: isReady = ${holder.binding.ssiv.isReady} - data: ${downloadState.data.index}")
        when (downloadState.status) {
            // Ready pages are drawn directly; no coroutine is started and downloadJob stays null.
            DownloadStatus.CACHED, DownloadStatus.SUCCESS -> {
                holder.updateUI(downloadState)
            }

            else -> { // Download bắt đầu hoặc chưa bắt đầu
                // IDLE, DOWNLOADING, FAILED and any other status follow the manager's stream until
                // the job is cancelled.
                holder.downloadJob = coroutineScope.launch {
                    try {
                        imageDownloadManager.observeDownloadStates(downloadState).collect { state ->
                            if (!isActive) return@collect
                            Timber.d("WebtoonViewHolder: ${state.key()} - status: ${state.status}")
                            // UI changes are switched to the main thread because coroutineScope's
                            // dispatcher is not fixed here.
                            withContext(Dispatchers.Main) {
                                // Đảm bảo update UI cho đúng holder này
                                if (holder.currentImageKey == state.key()) {
                                    holder.updateUI(state)
                                }
                            }
                        }
                    } catch (e: CancellationException) {
                        // Cancellation comes from onViewRecycled or a rebind of this holder; it is
                        // only logged.
                        Timber.d("Download job cancelled for ${holder.currentImageKey}")
                    }
                }
            }
        }

        // preload 5 item kế tiếp
        Timber.d("CheckApp: onBindViewHolder: $position")
        // Example: position 10 with 13 items gives start 11 and end min(16, 13) = 13, so indices
        // 11 and 12 are checked; at the last position start equals end and nothing is preloaded.
        val preloadDistance = 5
        val startPosition = position + 1
        val endPosition = minOf(position + preloadDistance + 1, itemCount)

        if (startPosition < endPosition) {
            val statesToPreload = (startPosition until endPosition)
                .mapNotNull { index ->
                    val state = asyncListDiffer.currentList[index]
                    // Only idle pages not already in flight are queued, so repeated binds while
                    // scrolling do not request the same URL twice.
                    if (state.status == DownloadStatus.IDLE && !imageDownloadManager.isDownloading(state.data.imageUrl)) {
                        state
                    } else null
                }

            // Chỉ gọi preload nếu có state hợp lệ
            if (statesToPreload.isNotEmpty()) {
                Timber.d("CheckApp: currentPosition: $position - preloadNextImages ${statesToPreload.size} - startPosition: $startPosition - endPosition: $endPosition")
                // One batched call is made per bind, and only when at least one page qualifies.
                imageDownloadManager.preloadImages(statesToPreload)
            }
        }
    }

    /**
     * Declared inner so retry can read the adapter's list, scope and download manager.
     */
    inner class WebtoonViewHolder(
        val binding: ItemPageWebtoonBinding,
    ) : RecyclerView.ViewHolder(binding.rootView) {
        /**
         * Compared with each emitted state's key to ignore updates meant for a page this holder no
         * longer shows.
         */
        var currentImageKey: String? = null
        /**
         * Kept so the download can be cancelled by URL when the holder is rebound or recycled.
         */
        var currentImageUrl: String? = null
        var downloadJob: Job? = null

        /**
         * Each status decides which of loading, placeholder, image and error text are visible; in
         * the ready case the placeholder can stay visible beside the image until it is ready.
         */
        fun updateUI(state: ImageDownloadState) {
            with(binding) {
                when (state.status) {
                    DownloadStatus.IDLE -> {
                        loading.gone()
                        tvError.gone()
                        ssiv.gone()
                        placeholder.visibility = View.VISIBLE
                    }

                    DownloadStatus.DOWNLOADING -> {
                        loading.visibility = View.VISIBLE
                        ssiv.gone()
                        placeholder.gone()
                        tvError.gone()
                    }

                    DownloadStatus.SUCCESS,
                    DownloadStatus.CACHED -> {
                        // The root is set to full width and content height so the item sizes
                        // itself to the loaded page.
                        val layoutParams = rootView.layoutParams
                        layoutParams.apply {
                            width = MATCH_PARENT
                            height = WRAP_CONTENT
                        }
                        loading.gone()
                        tvError.gone()
                        // If the image view is not ready yet, the placeholder stays until its
                        // onReady callback hides it.
                        if (ssiv.isReady) {
                            placeholder.gone()
                        } else {
                            placeholder.visibility = View.VISIBLE
                            ssiv.onReady = {
                                placeholder.gone()
                            }
                        }
                        ssiv.visibility = View.VISIBLE
                        // A ready status without a file path is shown as an error instead of an
                        // image.
                        if (state.absolutePath != null) {
                            ssiv.setImageAbsolutePath(state.absolutePath)
                        } else {
                            tvError.visibility = View.VISIBLE
                            ssiv.gone()
                            tvError.text = (state.error ?: "Unknown error")
                        }
                    }

                    DownloadStatus.FAILED -> {
                        loading.gone()
                        ssiv.gone()
                        placeholder.gone()
                        tvError.visibility = View.VISIBLE
                        tvError.text = (state.error ?: "Unknown error")
                        // The retry listener is attached only in the FAILED state.
                        tvError.setOnClickListener {
                            retry()
                        }
                    }

                    else -> {
                        // Any status not listed above is treated like a download in progress.
                        loading.visibility = View.VISIBLE
                        placeholder.gone()
                        tvError.gone()
                        ssiv.gone()
                    }
                }
            }
        }

        /**
         * Looks up the state whose key matches the holder's current page; if the list no longer
         * contains it, nothing happens.
         */
        private fun retry() {
            currentImageKey?.let { retryKey ->
                val downloadState = asyncListDiffer.currentList.firstOrNull { it.key() == retryKey } ?: return@let
                // The new job replaces downloadJob, so a later rebind or recycle cancels this
                // retry.
                downloadJob = coroutineScope.launch {
                    try {
                        imageDownloadManager.observeDownloadStates(downloadState).collect { state ->
                            if (!isActive) return@collect
                            Timber.d("WebtoonViewHolder: ${state.key()} - status: ${state.status}")
                            withContext(Dispatchers.Main) {
                                // Đảm bảo update UI cho đúng holder này
                                if (currentImageKey == state.key()) {
                                    updateUI(state)
                                }
                            }
                        }
                    } catch (e: CancellationException) {
                        Timber.d("Download job cancelled for $currentImageKey")
                    }
                }
            }
        }
    }
}
