/*
 * Hosts a native WebtoonFrame inside Compose and routes its reader events to the caller's
 * callbacks. The frame is built once in remember, where it gets a gesture zone manager, an
 * ImageDownloadManager from Koin, a tap detector, an adapter, an optional initial-position
 * observer and a scroll listener. Later recompositions only push the image list and flags through
 * AndroidView's update. The callbacks are held in rememberUpdatedState holders, so the listener
 * created once still calls the newest lambdas. Auto scroll restarts whenever its enable flag or
 * speed changes, and a fading overlay of tap zones sits above the pages.
 */
package com.gartevik.ecomic.ui.feature.reader.imagereader.webtoon

import android.annotation.SuppressLint
import android.view.GestureDetector
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.gartevik.ecomic.presentation.feature.reader.imagereader.webtoon.WebtoonAdapter
import com.gartevik.ecomic.ui.feature.reader.ScrollUiState
import com.gartevik.ecomic.ui.feature.reader.WebtoonGestureLayoutBounds
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageDownloadManager
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageDownloadState
import org.koin.mp.KoinPlatform

@SuppressLint("ClickableViewAccessibility")
@Composable
fun WebtoonComposeLayout(
    imageList: List<ImageDownloadState>,
    visible: Boolean,
    scrollSpeeds: Float?,
    isAutoScrollEnable: Boolean?,
    isGestureEnabled: Boolean,
    isZoomEnabled: Boolean,
    state: ScrollUiState,
    modifier: Modifier,
    onToggleShowUiController: () -> Unit,
    onNextChapter: () -> Unit,
    onPrevChapter: () -> Unit,
    onNextPage: () -> Unit = {},
    onPrevPage: () -> Unit = {},
    onStartAutoScroll: () -> Unit = {},
    onPauseAutoScroll: () -> Unit,
    onStopAutoScroll: () -> Unit = {},
    onLoadMore: () -> Unit,
    onScroll: (Int, Int, Int) -> Unit
) {
    // Read once here and captured by the remember block below, so the frame keeps the context from
    // its first composition.
    val context = LocalContext.current
    
    // Use rememberUpdatedState for callbacks to avoid recreating the view
    val onToggleShowUiControllerState = rememberUpdatedState(onToggleShowUiController)
    val onNextChapterState = rememberUpdatedState(onNextChapter)
    val onPrevChapterState = rememberUpdatedState(onPrevChapter)
    val onNextPageState = rememberUpdatedState(onNextPage)
    val onPrevPageState = rememberUpdatedState(onPrevPage)
    val onStartAutoScrollState = rememberUpdatedState(onStartAutoScroll)
    val onStopAutoScrollState = rememberUpdatedState(onStopAutoScroll)
    val onPauseAutoScrollState = rememberUpdatedState(onPauseAutoScroll)
    val onLoadMoreState = rememberUpdatedState(onLoadMore)
    val onScrollState = rememberUpdatedState(onScroll)

    // 1. Create the Native View
    val nativeView = remember {
        // remember has no keys, so this block runs once; a later change to state does not move the
        // restored position. For example, ScrollTo with position 12.7 and enable true gives 12,
        // ScrollTo with enable false gives null, and any other state gives 0.
        WebtoonFrame(context).apply {
            // Position to restore once the adapter has data; null when scrolling is disabled
            val progress = when (state) {
                is ScrollUiState.ScrollTo -> if (state.enable) state.position.toInt() else null
                else -> 0
            }
            setGestureZoneManager(GestureZoneManager())
            // Resolved from the global Koin container when the frame is created; Koin's get throws
            // if no ImageDownloadManager definition exists.
            setImageDownloadManager(KoinPlatform.getKoin().get<ImageDownloadManager>())

            tapGestureDetector = GestureDetector(
                context,
                CombinedGestureListener()
            )

            with(binding) {
                webtoonAdapter = WebtoonAdapter(imageDownloadManager, coroutineScope)
                rvWebtoon.adapter = webtoonAdapter
                // The observer is registered only when there is a position to restore, and it
                // receives the frame, the RecyclerView and that target index.
                if (progress != null) {
                    webtoonAdapter?.registerAdapterDataObserver(
                        InitRecyclerViewObserver(this@apply, rvWebtoon, progress)
                    )
                }

                rvWebtoon.addOnScrollListener(WebtoonScrollListener(this@apply))

                // Each override reads .value at call time, so a lambda the caller swaps in on
                // recomposition takes effect without rebuilding this listener.
                setOnWebtoonReaderListener(object : WebtoonReaderListener {
                    override fun onToggleShowSystemUI() = onToggleShowUiControllerState.value()
                    override fun onNextChapter() = onNextChapterState.value()
                    override fun onPrevChapter() = onPrevChapterState.value()
                    override fun onNextPage() = onNextPageState.value()
                    override fun onPrevPage() = onPrevPageState.value()
                    override fun onStartAutoScroll() = onStartAutoScrollState.value()
                    override fun onStopAutoScroll() = onStopAutoScrollState.value()
                    override fun onPauseAutoScroll() = onPauseAutoScrollState.value()
                    override fun onLoadMore() = onLoadMoreState.value()
                    override fun onScroll(
                        position: Int,
                        offset: Int,
                        total: Int
                    ) = onScrollState.value(position, offset, total)
                })
            }
        }
    }

    // 2. Manage Auto Scroll State
    LaunchedEffect(isAutoScrollEnable, scrollSpeeds) {
        // The flag is nullable, so it is compared with true; null counts as disabled and goes to
        // the pause branch.
        if (isAutoScrollEnable == true) {
            // A missing speed falls back to 1f.
            val speed = scrollSpeeds ?: 1f
            // The pause flag stays raised while the old animator is cancelled and dropped and the
            // listener is told auto scroll is starting. It is cleared only after that, just before
            // initAutoScroll builds a new animator. A speed change from 1.5 to 2, for example,
            // relaunches this effect and restarts scrolling at 2.
            nativeView.isPauseAutoScroll = true
            nativeView.autoScrollAnimator?.cancel()
            nativeView.autoScrollAnimator = null
            nativeView.listener?.onStartAutoScroll()
            nativeView.isPauseAutoScroll = false
            
            nativeView.initAutoScroll(speed)
        } else {
            nativeView.pauseAutoScroll()
        }
    }

    // Cleanup
    DisposableEffect(nativeView) {
        // The key never changes, so this runs only when the composable leaves composition.
        onDispose {
            nativeView.pauseAutoScroll()
        }
    }

    // 3. Render
    AndroidView(
        factory = { nativeView },
        modifier = modifier,
        update = { view ->
            // Update logic runs here
            view.updateState(imageList, isGestureEnabled, isZoomEnabled)
        }
    )

    // Declared after AndroidView, so it draws above the frame; it reuses the same modifier so the
    // zones line up with the pages.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The guideline: the tap zones drawn over the pages. Taps still reach the pages below,
        // which act on them.
        WebtoonGestureLayoutBounds(modifier = modifier)
    }
}
