/*
 * Shows the pages of a vertically scrolling chapter in a RecyclerView, where each page is either
 * drawn from a finished file or downloaded on demand. On each bind, the holder either keeps its
 * current image, shows a finished file, or starts a coroutine that collects download states from
 * ImageDownloadManager; that coroutine updates the view only while the holder still shows the same
 * page key. Every bind also schedules a short-delayed preload of the following pages. Recycling
 * cancels the holder's job and download and clears its key and URL. Files with a webp extension
 * are loaded into webpImage through Coil, and all other files go to ssiv.
 */
package com.gartevik.ecomic.presentation.feature.reader.imagereader.webtoon

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.gone
import com.gartevik.ecomic.databinding.ItemPageWebtoonBinding
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageDownloadManager
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageDownloadState
import com.gartevik.ecomic.ui.feature.reader.imagereader.key
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class WebtoonAdapter(
    private val imageDownloadManager: ImageDownloadManager,
    private val coroutineScope: CoroutineScope,
) : RecyclerView.Adapter<WebtoonAdapter.WebtoonViewHolder>() {

    init {
        // ALLOW lets the RecyclerView restore saved state, such as scroll position, as soon as it
        // is asked to, without waiting for a list to be submitted.
        setStateRestorationPolicy(StateRestorationPolicy.ALLOW)
    }

    /**
     * The differ computes diffs off the main thread and then dispatches changes to this adapter,
     * so currentList is the only list that item count and binds should read.
     */
    private val asyncListDiffer = AsyncListDiffer(this, WebtoonDiffCallback)

    override fun getItemCount(): Int = asyncListDiffer.currentList.size

    /**
     * Shows these pages; the differ rebinds only the pages whose status, file or error changed.
     */
    fun submitList(list: List<ImageDownloadState>) = asyncListDiffer.submitList(list)

    override fun onBindViewHolder(holder: WebtoonViewHolder, position: Int) {
        val item = asyncListDiffer.currentList[position]
        val itemKey = item.key()

        // Rebinding the same key with a finished status skips all work, so an image already on
        // screen is not cancelled or reloaded; a different key, or any other status with no
        // download still running for this key, tears down the old job first.
        if (holder.currentImageKey != itemKey ||
            (item.status !in setOf(DownloadStatus.CACHED, DownloadStatus.SUCCESS) && holder.downloadJob?.isActive != true)
        ) {
            // The previous job and the manager's download for the previous URL are stopped before
            // the holder's key and URL are overwritten; otherwise they would keep running for a
            // page no longer shown.
            holder.downloadJob?.cancel()
            holder.downloadJob = null

            if (holder.currentImageUrl != null) {
                imageDownloadManager.cancelDownload(holder.currentImageUrl!!)
            }

            holder.currentImageKey = itemKey
            holder.currentImageUrl = item.data.imageUrl

            when (item.status) {
                DownloadStatus.CACHED, DownloadStatus.SUCCESS -> {
                    // Already downloaded: update UI directly.
                    holder.updateUI(item)
                }
                else -> {
                    // For statuses like IDLE, LOADING, or ERROR, start downloading.
                    holder.startDownload(item)
                }
            }
        }

        // preloadJob is shared by all holders, and each bind cancels the one before it, so during
        // fast scrolling only the last bind's preload survives the 50 ms delay.
        preloadJob?.cancel()
        preloadJob = coroutineScope.launch {
            delay(50)
            val preloadStart = position + 1
            // For example, position 10 in a 100-page list preloads indexes 11 to 15, while
            // position 10 in a 13-page list preloads only 11 and 12.
            val preloadEnd = min(position + 6, itemCount)

            if (preloadStart < preloadEnd) {
                val idsToDownload = (preloadStart until preloadEnd)
                    .asSequence()
                    .map { i ->
                        asyncListDiffer.currentList.getOrNull(i)
                    }
                    .filterNotNull()
                    .take(6)
                    .toList()

                if (idsToDownload.isNotEmpty()) {
                    imageDownloadManager.preloadImages(idsToDownload)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WebtoonViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflating with the parent, but not attaching, gives the root layout params suited to the
        // RecyclerView; if none are set, a MATCH_PARENT by WRAP_CONTENT fallback is kept for
        // updateUI.
        return WebtoonViewHolder(ItemPageWebtoonBinding.bind(inflater.inflate(R.layout.item_page_webtoon, parent, false))).apply {
            cachedLayoutParams = binding.root.layoutParams
                ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewRecycled(holder: WebtoonViewHolder) {
        holder.itemView.clearAnimation()
        holder.downloadJob?.cancel()
        holder.downloadJob = null

        if (holder.currentImageUrl != null) {
            imageDownloadManager.cancelDownload(holder.currentImageUrl!!)
        }

        // Releases ssiv's decoded image so a recycled holder does not keep it in memory.
        holder.binding.ssiv.recycle()

        // With the key cleared, the next bind treats its item as a new page and does not take the
        // early-skip path.
        holder.currentImageKey = null
        holder.currentImageUrl = null
    }

    // --- ViewHolder ---
    inner class WebtoonViewHolder(
        val binding: ItemPageWebtoonBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Key of the page this holder shows; the download collector compares against it to drop
         * states that arrive after the holder was rebound.
         */
        var currentImageKey: String? = null
        var currentImageUrl: String? = null
        var downloadJob: Job? = null
        /**
         * Reused when a finished page is shown, so the root's size can be reset to full width and
         * content height.
         */
        var cachedLayoutParams: ViewGroup.LayoutParams? = null

        /**
         * Leaves exactly one of the five page views visible.
         */
        private fun hideAllExcept(view: WebtoonView) {
            binding.loading.isVisible = view == WebtoonView.LOADING
            binding.imageError.isVisible = view == WebtoonView.ERROR
            binding.placeholder.isVisible = view == WebtoonView.PLACEHOLDER
            binding.ssiv.isVisible = view == WebtoonView.SSIV
            binding.webpImage.isVisible = view == WebtoonView.WEBP
        }

        private fun showError() {
            hideAllExcept(WebtoonView.ERROR)
            binding.imageError.isVisible = true
        }

        /**
         * Collects in the adapter's scope and switches to Main for each view change. Cancellation
         * is only logged, while any other failure shows the error view; the new job replaces
         * downloadJob so bind and recycle can cancel it.
         */
        fun startDownload(item: ImageDownloadState) {
            downloadJob = coroutineScope.launch {
                try {
                    imageDownloadManager.observeDownloadStates(item).collect { updatedItem ->
                        ensureActive()
                        withContext(Dispatchers.Main) {
                            if (currentImageKey == updatedItem.key()) {
                                updateUI(updatedItem)
                            }
                        }
                    }
                } catch (e: CancellationException) {
                    Timber.d("Download job cancelled for $currentImageKey")
                } catch (e: Exception) {
                    Timber.e(e, "Error downloading image $currentImageKey")
                    withContext(Dispatchers.Main) {
                        showError()
                    }
                }
            }
        }

        /**
         * DOWNLOADING shows the spinner, CACHED and SUCCESS show the file, ERROR shows a tappable
         * error, IDLE shows the placeholder, and any other status shows the spinner.
         */
        fun updateUI(item: ImageDownloadState) {
            when (item.status) {
                DownloadStatus.DOWNLOADING -> {
                    hideAllExcept(WebtoonView.LOADING)
                }
                DownloadStatus.CACHED, DownloadStatus.SUCCESS -> {
                    // Restores full width and content height before the image is set.
                    cachedLayoutParams?.let { layoutParams ->
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        binding.root.layoutParams = layoutParams
                    }

                    // The placeholder stays visible until the chosen image view reports that it is
                    // ready or has loaded.
                    hideAllExcept(WebtoonView.PLACEHOLDER)
                    val path = item.absolutePath
                    if (path != null) {
                        val file = File(path)
                        // The extension is lowercased before matching, so "page.WEBP" and
                        // "page.webp" both take the Coil path.
                        when (file.extension.lowercase()) {
                            "webp" -> {
                                binding.ssiv.gone()
                                binding.webpImage.isVisible = true

                                val request = ImageRequest.Builder(binding.webpImage.context)
                                    .data(file)
                                    .target(binding.webpImage)
                                    .listener(
                                        onError = { _, result ->
                                            Timber.e(result.throwable)
                                            showError()
                                        },
                                        onSuccess = { _, _ ->
                                            binding.placeholder.gone()
                                        }
                                    )
                                    .build()
                                SingletonImageLoader.get(binding.webpImage.context).enqueue(request)
                            }
                            else -> {
                                binding.webpImage.gone()

                                val ssiv = binding.ssiv
                                ssiv.isVisible = true
                                // If ssiv is already ready, no onReady callback would fire, so the
                                // placeholder is hidden right away.
                                if (ssiv.isReady) {
                                    binding.placeholder.gone()
                                } else {
                                    ssiv.onReady = {
                                        binding.placeholder.gone()
                                    }
                                }
                                // A finished status with no path falls through to the error view
                                // instead.
                                ssiv.setImageAbsolutePath(path)
                            }
                        }
                    } else {
                        showError()
                    }
                }
                DownloadStatus.ERROR -> {
                    showError()
                    // Tapping the error view starts a new collection for a copy of this page with
                    // status IDLE.
                    binding.imageError.setOnClickListener {
                        // On retry, restart the download with IDLE status.
                        val retryItem = item.copy(status = DownloadStatus.IDLE)
                        startDownload(retryItem)
                    }
                }
                DownloadStatus.IDLE -> {
                    hideAllExcept(WebtoonView.PLACEHOLDER)
                }
                else -> {
                    // Covers any status not listed above.
                    hideAllExcept(WebtoonView.LOADING)
                }
            }
        }
    }


    /**
     * Items with the same key are treated as the same page. Only status, path and error count as
     * content, so a change in any other field does not trigger a rebind.
     */
    object WebtoonDiffCallback : DiffUtil.ItemCallback<ImageDownloadState>() {
        override fun areItemsTheSame(
            oldItem: ImageDownloadState, newItem: ImageDownloadState
        ) = oldItem.key() == newItem.key()

        override fun areContentsTheSame(
            oldItem: ImageDownloadState, newItem: ImageDownloadState
        ) = oldItem.status == newItem.status &&
            oldItem.absolutePath == newItem.absolutePath &&
            oldItem.error == newItem.error
    }
    /**
     * Holds the single pending preload that onBindViewHolder cancels and replaces.
     */
    private var preloadJob: Job? = null
}
