package com.gartevik.ecomic.ui.feature.reader.imagereader.webtoon

import android.animation.TimeAnimator
import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gartevik.ecomic.databinding.WebtoonReaderLayoutBinding
import com.gartevik.ecomic.presentation.feature.reader.imagereader.webtoon.WebtoonAdapter
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageDownloadManager
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageDownloadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * What the webtoon reader reports to its host (WebtoonComposeLayout).
 */
interface WebtoonReaderListener {
    fun onToggleShowSystemUI()
    fun onNextChapter()
    fun onPrevChapter()
    fun onNextPage()
    fun onPrevPage()
    fun onStartAutoScroll()
    fun onStopAutoScroll()
    fun onPauseAutoScroll()
    fun onLoadMore()

    /**
     * The first visible page, the list's scroll offset in pixels and the number of pages.
     */
    fun onScroll(position: Int, offset: Int, total: Int)
}

/**
 * The webtoon reader as a view: the page list of webtoon_reader_layout.xml, taps mapped to actions
 * by the zones of a [GestureZoneManager] (a 3 x 5 grid), double tap zoom and auto scroll.
 */
class WebtoonFrame(context: Context) : FrameLayout(context) {

    /**
     * attachToParent is true, so the layout's views become children of this frame.
     */
    val binding: WebtoonReaderLayoutBinding =
        WebtoonReaderLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Page downloads of the adapter run here; they are cancelled when the view leaves the window.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Reading this before setImageDownloadManager throws UninitializedPropertyAccessException.
     */
    lateinit var imageDownloadManager: ImageDownloadManager
        private set
    /**
     * A default manager is used until setGestureZoneManager replaces it.
     */
    private var gestureZoneManager = GestureZoneManager()

    var webtoonAdapter: WebtoonAdapter? = null
    var tapGestureDetector: GestureDetector? = null
    var listener: WebtoonReaderListener? = null
        private set

    /**
     * Off: every tap only shows or hides the reader's bars.
     */
    var isGestureEnabled: Boolean = true

    /**
     * It starts paused, so initAutoScroll moves nothing until this is set to false.
     */
    var isPauseAutoScroll: Boolean = true
    var autoScrollAnimator: TimeAnimator? = null

    fun setGestureZoneManager(manager: GestureZoneManager) {
        gestureZoneManager = manager
    }

    fun setImageDownloadManager(manager: ImageDownloadManager) {
        imageDownloadManager = manager
    }

    fun setOnWebtoonReaderListener(listener: WebtoonReaderListener) {
        this.listener = listener
    }

    /**
     * Shows these pages; the gesture and double tap zoom settings apply from the next touch.
     */
    fun updateState(imageList: List<ImageDownloadState>, isGestureEnabled: Boolean, isZoomEnabled: Boolean) {
        this.isGestureEnabled = isGestureEnabled
        binding.rvWebtoon.isZoomEnabled = isZoomEnabled
        webtoonAdapter?.submitList(imageList)
    }

    /**
     * Scrolls down by itself at [speed] (the reader setting, 1 to 40): speed × 12 px every 800 ms,
     * the rate of the other readers, until the end of the list.
     */
    fun initAutoScroll(speed: Float) {
        // The previous animator is cancelled so only one animator ever drives the list.
        autoScrollAnimator?.cancel()
        // The remainder carries fractions of a pixel between frames. At speed 10 with 16 ms frames
        // that is 2.4 px, so it scrolls 2, then 2 (from 2.8), then 3 (from 3.2).
        var remainder = 0f
        autoScrollAnimator = TimeAnimator().apply {
            setTimeListener { _, _, deltaTime ->
                if (isPauseAutoScroll) return@setTimeListener
                val rv = binding.rvWebtoon
                // At the end of the list the animator is cancelled and the host is told auto
                // scroll stopped.
                if (!rv.canScrollVertically(1)) {
                    pauseAutoScroll()
                    listener?.onStopAutoScroll()
                    return@setTimeListener
                }
                remainder += speed * 12 * deltaTime / 800f
                val dy = remainder.toInt()
                remainder -= dy
                if (dy > 0) rv.scrollBy(0, dy)
            }
            start()
        }
    }

    /**
     * The animator is dropped, so resuming takes a new initAutoScroll.
     */
    fun pauseAutoScroll() {
        isPauseAutoScroll = true
        autoScrollAnimator?.cancel()
        autoScrollAnimator = null
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The detector sees every event before the children, even ones the list consumes. Its
        // result is ignored so the children still get the event.
        tapGestureDetector?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * cancelChildren leaves the scope itself active, so downloads can start again if the view is
     * attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pauseAutoScroll()
        coroutineScope.coroutineContext.cancelChildren()
    }

    /**
     * On a 2000 px tall frame, one page is 1600 px.
     */
    private fun scrollPage(direction: Int) {
        // One page is most of the screen, so a line of the previous page stays in view.
        binding.rvWebtoon.smoothScrollBy(0, direction * (height * 0.8f).toInt())
    }

    /**
     * Single taps act by their zone; a double tap zooms.
     */
    inner class CombinedGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // Before layout there are no sizes to divide by, so the tap is not handled.
            if (width == 0 || height == 0) return false
            // The coercion keeps taps on the far edges in the grid. A tap at x 900 on a 1080 px
            // width gives 2.5, so column 2. A tap at y 600 on a 2400 px height gives 1.25, so row
            // 1.
            val zone = Pair(
                (e.x * 3 / width).toInt().coerceIn(0, 2),
                (e.y * 5 / height).toInt().coerceIn(0, 4)
            )
            val action = if (isGestureEnabled) {
                // Zones missing from the map do nothing.
                gestureZoneManager.customGestureMap[zone] ?: GestureZoneManager.GestureAction.NOTHING
            } else {
                GestureZoneManager.GestureAction.TOGGLE_UI
            }
            when (action) {
                // The list scrolls here first, then the host is told.
                GestureZoneManager.GestureAction.NEXT_PAGE -> {
                    scrollPage(1)
                    listener?.onNextPage()
                }

                GestureZoneManager.GestureAction.PREV_PAGE -> {
                    scrollPage(-1)
                    listener?.onPrevPage()
                }

                GestureZoneManager.GestureAction.NEXT_CHAPTER -> listener?.onNextChapter()
                GestureZoneManager.GestureAction.PREV_CHAPTER -> listener?.onPrevChapter()
                GestureZoneManager.GestureAction.TOGGLE_UI -> listener?.onToggleShowSystemUI()
                GestureZoneManager.GestureAction.NOTHING -> {}
            }
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            binding.rvWebtoon.toggleZoom(e.x, e.y)
            return true
        }
    }
}

/**
 * Scrolls the list to the saved page once the adapter holds it, then stops listening.
 */
class InitRecyclerViewObserver(
    private val frame: WebtoonFrame,
    private val recyclerView: RecyclerView,
    private val position: Int,
) : RecyclerView.AdapterDataObserver() {
    /**
     * A full change and an insert both retry, since either may bring the saved position into
     * range.
     */
    override fun onChanged() = restore()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = restore()

    private fun restore() {
        val adapter = frame.webtoonAdapter ?: return
        // Until the list reaches the position, the observer stays registered and waits for the
        // next update.
        if (adapter.itemCount <= position) return
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        // The observer unregisters after the first scroll, so later list updates don't jump back
        // to the saved page.
        adapter.unregisterAdapterDataObserver(this)
    }
}

/**
 * Reports the scroll position, pauses auto scroll while the reader drags, and asks for the next
 * chapter when the last page comes into view.
 */
class WebtoonScrollListener(private val frame: WebtoonFrame) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only a user drag enters SCROLL_STATE_DRAGGING, so auto scroll's own scrollBy does not
        // pause it.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !frame.isPauseAutoScroll) {
            frame.pauseAutoScroll()
            frame.listener?.onPauseAutoScroll()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val total = layoutManager.itemCount
        val first = layoutManager.findFirstVisibleItemPosition()
        // An empty list has no first visible page, so nothing is reported.
        if (first == RecyclerView.NO_POSITION) return
        frame.listener?.onScroll(first, recyclerView.computeVerticalScrollOffset(), total)
        // This fires on every downward scroll event while the last page is in view, not just once.
        if (dy > 0 && layoutManager.findLastVisibleItemPosition() == total - 1) {
            frame.listener?.onLoadMore()
        }
    }
}
