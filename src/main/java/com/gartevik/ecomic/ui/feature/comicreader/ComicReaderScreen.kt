/*
 * Builds the comic reader's Compose screens: a route that turns view-model state and events into
 * visible content, the reading screen that drives an optional per-frame auto-scroll over a lazy
 * list, and the top and bottom reader bars. ComicReaderRoute collects the view model's flows and
 * picks between the no-data view and the content view by the type of the reader state.
 * ComicReaderScreen owns the LazyListState, reports each change of the first visible item, and
 * runs at most one auto-scroll job at a time. Helper functions split the screen into a 3 by 5 grid
 * of tap zones and test whether a point falls in one of them.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.List
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.PauseCircle
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.ui.base.EventsEffect
import com.gartevik.ecomic.ui.base.handleNestedScrollConnection
import com.gartevik.ecomic.ui.components.screenHeightDp
import com.gartevik.ecomic.ui.components.screenWidthDp
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsUiState
import com.gartevik.ecomic.ui.theme.getBackgroundColor
import com.gartevik.ecomic.ui.utils.SystemUiController
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Bottom bar of five equal-width tap cells, left to right: previous chapter, chapter list,
 * settings, play/pause auto-scroll and next chapter. Each cell takes a weight of 1f, so on a 360dp
 * wide row each gets 72dp. Clicks go through debounceClickable, and the play cell swaps between
 * the pause and play icons according to isPlaying.
 */
@Composable
fun BottomController(
    isPlaying: Boolean,
    onToggleListClick: () -> Unit,
    onNextChapter: () -> Unit,
    onPreviousChapter: () -> Unit,
    onSettingsClick: () -> Unit,
    onPlayScroll: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = getBackgroundColor(),
                shape = RectangleShape
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The divider is drawn at 40% of the default divider alpha, which sets the bar apart from
        // the page content above it.
        HorizontalDivider(color = DividerDefaults.color.copy(alpha = 0.4f))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(top = 2.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            // The clip comes before debounceClickable, so the touch feedback is cut to the small
            // shape of the theme.
            Box(
                modifier = Modifier.fillMaxSize().weight(1f)
                    .clip(MaterialTheme.shapes.small)
                    .debounceClickable { onPreviousChapter() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Rounded.ChevronLeft,
                    contentDescription = stringResource(id = R.string.last_chapter),
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.secondary
                )
            }
            Box(
                modifier = Modifier.fillMaxSize().weight(1f)
                    .clip(MaterialTheme.shapes.small)
                    .debounceClickable { onToggleListClick() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Rounded.List,
                    contentDescription = stringResource(id = R.string.list_reader_option),
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.secondary
                )
            }
            Box(
                modifier = Modifier.fillMaxSize().weight(1f)
                    .clip(MaterialTheme.shapes.small)
                    .debounceClickable { onSettingsClick() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Rounded.Settings,
                    contentDescription = stringResource(id = R.string.reader_setting_title),
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.secondary
                )
            }
            Box(
                modifier = Modifier.fillMaxSize().weight(1f)
                    .clip(MaterialTheme.shapes.small)
                    .debounceClickable { onPlayScroll() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = if(isPlaying) Icons.Rounded.PauseCircle else Icons.Rounded.PlayCircle,
                    contentDescription = if(isPlaying) "Pause" else "Play",
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.secondary
                )
            }
            Box(
                modifier = Modifier.fillMaxSize().weight(1f)
                    .clip(MaterialTheme.shapes.small)
                    .debounceClickable { onNextChapter() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Rounded.ChevronRight,
                    contentDescription = stringResource(id = R.string.next_chapter),

                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.secondary
                )
            }
        }
    }
}

/**
 * Ties the view model to navigation. One-off events become the caller's callbacks, while the three
 * state flows are collected with lifecycle awareness, so collection pauses when the lifecycle
 * drops below STARTED.
 */
@Composable
fun ComicReaderRoute(
    modifier: Modifier,
    viewModel: ComicReaderScreenViewModel,
    onBackPress: () -> Unit,
    onChangeChapterManga: () -> Unit,
    onVisibleItem: (Int) -> Unit,
    onSavePosition: (Int) -> Unit
) {
    // Each event type maps to exactly one callback. SavePosition and VisibleItem pass along their
    // integer payload unchanged.
    EventsEffect(viewModel = viewModel) { event ->
        when (event) {
            ComicReaderEvent.OnBackPress -> onBackPress()
            is ComicReaderEvent.SavePosition -> onSavePosition(event.position)
            is ComicReaderEvent.VisibleItem -> onVisibleItem(event.index)
            ComicReaderEvent.ChangeChapterManga -> onChangeChapterManga()
        }
    }

    val readerSettingsState = viewModel.readerSettingsUiState.collectAsStateWithLifecycle()
    val comicReaderUiState = viewModel.comicReaderUiState.collectAsStateWithLifecycle()
    val systemUiState = viewModel.isShowSystemUIControlState.collectAsStateWithLifecycle()
    // The two AnimatedVisibility blocks are chosen only by the type of the current state. Any
    // other state type shows neither block, so the screen stays blank while in that state.
    AnimatedVisibility(
        visible = comicReaderUiState.value is ComicReaderUiState.NoDataFound,
        modifier = modifier.fillMaxSize(),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        ComicReaderNoData(viewModel = viewModel)
    }

    AnimatedVisibility(
        visible = comicReaderUiState.value is ComicReaderUiState.Success,
        modifier = modifier.fillMaxSize(),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The State holders are passed, not their values. Reading .value inside the child keeps
        // the recomposition that follows state changes inside that child.
        ComicReaderContent(
            state = comicReaderUiState,
            viewModel = viewModel,
            readerSettingsState = readerSettingsState,
            isShowSystemUIControlState = systemUiState
        )
    }
}

/**
 * Stateless reading screen. It keeps the list position, reports each new first visible item, and
 * runs the auto-scroll loop while the setting is on. Rendering of the pages and bars is handed to
 * ComicReaderPages.
 */
@Composable
fun ComicReaderScreen(
    state: ComicReaderUiState.Success,
    readerSettingsState: ReaderSettingsUiState,
    isShowSystemUIControlState: Boolean,
    onVisibleItem: (Int, Int) -> Unit,
    onSelectChapter: () -> Unit,
    onAutoScrollEnd: () -> Unit,
    onToggleListClick: () -> Unit,
    onToggleSystemUI: () -> Unit,
    onImageItemClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onPreviousChapter: () -> Unit,
    onRetryLoadImage: (Int, Int) -> Unit,
    onPlayScroll: () -> Unit,
    onNextChapter: () -> Unit
) {
    val lazyListState =
        rememberLazyListState(initialFirstVisibleItemIndex = 0)

    var isShowGuideline by remember {
        mutableStateOf(false)
    }

    val isAutoScrollEnable = readerSettingsState.isAutoScrollEnable
    // A no-op lambda, remembered so the same instance is reused across recompositions. The
    // auto-scroll job and the nested-scroll callback both call it.
    val onToolbarOffsetChanged: (Float, Float, Float, Float) -> Unit = remember { { _, _, _, _ -> } }
    val coroutineScope = rememberCoroutineScope()
    val offsetX = remember { mutableFloatStateOf(0f) }
    val animatedOffsetX = remember { mutableFloatStateOf(0f) }

    // Holds the running auto-scroll coroutine so the next change of the setting can cancel it
    // before starting another.
    val autoScrollJob = remember { mutableStateOf<Job?>(null) }

    // Must match the 120.dp toolbarMaxHeight given to handleNestedScrollConnection. At density 3.0
    // this is 360f px.
    val toolbarHeightPx = with(LocalDensity.current) {
        (120.dp).roundToPx().toFloat()
    }

    // derivedStateOf changes only when the first visible index changes, not with every pixel of
    // scroll. The LaunchedEffect below therefore restarts once per page change.
    val visibleItemIndex = remember {
        derivedStateOf {
            lazyListState.firstVisibleItemIndex
        }
    }

    val visibleItemOffset = remember {
        derivedStateOf {
            lazyListState.firstVisibleItemScrollOffset
        }
    }

    // The offset is read when the effect runs, so it is the offset at the moment the index
    // changed. It is passed first, before the index.
    LaunchedEffect(key1 = visibleItemIndex.value) {
        onVisibleItem(visibleItemOffset.value, visibleItemIndex.value)
    }

    val scrollSpeeds = readerSettingsState.scrollSpeeds
    // Keyed only on the enable flag. scrollSpeeds is captured when the effect starts, so a change
    // of speed while playing does not reach a loop that is already running.
    LaunchedEffect(key1 = isAutoScrollEnable) {
        // The job runs in rememberCoroutineScope, not in the effect's own scope, so restarting the
        // effect does not stop it. This explicit cancel keeps only one loop scrolling.
        autoScrollJob.value?.cancel()
        // A null speed or a flag that is not true leaves auto-scroll stopped after the cancel
        // above.
        if (isAutoScrollEnable == true && scrollSpeeds != null) {
            autoScrollJob.value = coroutineScope.launch {
                // Hide the bars while the page scrolls by itself
                onToolbarOffsetChanged(-toolbarHeightPx, -toolbarHeightPx, 0f, 0f)
                // Scrolls scrollSpeeds pixels once per frame until the list reaches its end. At 2f
                // and 60 frames per second that is about 120 px per second.
                while (lazyListState.canScrollForward) {
                    // Waiting for the next frame ties the scroll steps to the display frame rate
                    // instead of looping as fast as possible.
                    withFrameNanos { }
                    lazyListState.scrollBy(scrollSpeeds)
                }
                // Runs only when the list reaches its end. A cancelled job throws out of
                // withFrameNanos or scrollBy, so it never gets here.
                onAutoScrollEnd()
                animatedOffsetX.floatValue = 0f
                offsetX.floatValue = 0f
            }
        }
    }

    // Forwards the nested-scroll toolbar offsets to onToolbarOffsetChanged and stores the toolbar
    // offset and content offset in offsetX and animatedOffsetX.
    val nestedScrollConnection = handleNestedScrollConnection(
        toolbarMaxHeight = 120.dp,
        onToolbarHeightChanged = { toolbarOffset, toolbarMaxOffset, contentOffset, available ->
            onToolbarOffsetChanged(toolbarOffset, toolbarMaxOffset, contentOffset, available)
            offsetX.floatValue = toolbarOffset
            animatedOffsetX.floatValue = contentOffset
        }
    )

    // Copies the guideline flag into local state. A null value counts as false.
    LaunchedEffect(key1 = state.isShowGuideline) {
        isShowGuideline = state.isShowGuideline == true
    }

    // navigationBarsPadding keeps the pages and the bottom bar clear of the system navigation bar.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
    ) {
        // isPlaying is true only when the setting is exactly true, so a null setting shows the
        // play icon.
        ComicReaderPages(
            lazyListState = lazyListState,
            nestedScrollConnection = nestedScrollConnection,
            readerSettingsUiState = readerSettingsState,
            state = state,
            isPlaying = readerSettingsState.isAutoScrollEnable == true,
            isShowSystemControlEnable = isShowSystemUIControlState,
            isShowGuideline = isShowGuideline,
            onRetryLoadImage = onRetryLoadImage,
            onImageItemClick = onImageItemClick,
            onToggleSystemUI = onToggleSystemUI,
            onNextChapter = onNextChapter,
            onPreviousChapter = onPreviousChapter,
            onToggleListClick = onToggleListClick,
            onSettingsClick = onSettingsClick,
            onPlayScroll = onPlayScroll,
            onSelectChapter = onSelectChapter
        )
    }
}

/**
 * Top bar of the reader. It builds the scanlator suffix and wraps ComicReaderTopBarContent in an
 * elevated surface, and the reload action is wired to onChangeChapterManga.
 */
@Composable
fun ComicReaderTopAppBar(
    chapterName: String,
    pages: String,
    scanalator: String,
    onBackPress: () -> Unit,
    onChangeChapterManga: () -> Unit
) {
    // An empty name gives no suffix. "Team" becomes " (Team)", with a leading space so it can
    // follow other text directly.
    val scanlator = if (scanalator.isEmpty()) {
        ""
    } else {
        " ($scanalator)"
    }

        Surface(
            modifier = Modifier
                .fillMaxWidth(),
            color = getBackgroundColor(),
            shadowElevation = 5.dp,
            tonalElevation = 5.dp
        ) {
            ComicReaderTopBarContent(
                onBackPress = onBackPress,
                onReload = onChangeChapterManga,
                chapterName = chapterName,
                pages = pages,
                scanalator = scanlator
            )
        }
}

/**
 * Fades the load-more indicator in while isAdding is true and out when it turns false.
 */
@Composable
fun LoadMoreMessage(
    modifier: Modifier,
    isAdding: Boolean
) {
    AnimatedVisibility(
        visible = isAdding,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        LoadMoreIndicator()
    }

}

/**
 * Applies the requested visibility to the system bars through the activity window.
 */
@Composable
fun SystemUiVisible(isShowSystemUIControlState: Boolean) {
    val view = LocalView.current
    val ctx = LocalContext.current
    // When the context is not a ComponentActivity, the controller is null and the visibility
    // change is skipped.
    val systemUiController = (ctx as? ComponentActivity)?.window?.let { window ->
        SystemUiController(window)
    }


    // Runs again whenever the view or the flag changes. onDispose does nothing, so leaving the
    // screen leaves the bars as they were last set.
    DisposableEffect(key1 = view, key2 = isShowSystemUIControlState) {
        systemUiController?.isSystemBarsVisible = isShowSystemUIControlState
        onDispose {}
    }

}

/**
 * Splits the screen into 3 columns and 5 rows, in row-major order, so a zone's index is row * 3 +
 * column. With 1080 x 2400 px, each cell is 360 x 480, and index 4 (row 1, column 1) spans
 * 360..720 by 480..960.
 */
@Composable
fun createRects(): ArrayList<Rect> {
    val density = LocalDensity.current
    val widthScreen = with(density) {
        screenWidthDp.toPx()
    }
    val heightScreen = with(density) {
        screenHeightDp.toPx()
    }
    val columnWidth = widthScreen / 3
    val columnHeight = heightScreen / 5

    // Create 15 rectangles
    val rects = ArrayList<Rect>()
    for (i in 0 until 5) {
        for (j in 0 until 3) {
            rects.add(
                Rect(
                    j * columnWidth,
                    i * columnHeight,
                    (j * (columnWidth) + columnWidth),
                    (i * columnHeight + columnHeight)
                )
            )
        }
    }
    return rects
}

/**
 * The edges count as inside, so a point on a border shared by two cells matches both. The first
 * cell the caller tests wins.
 */
fun isOffsetInBounds(offset: Offset, bounds: Rect): Boolean {
    return offset.x >= bounds.left &&
            offset.x <= bounds.right &&
            offset.y >= bounds.top &&
            offset.y <= bounds.bottom
}
