/*
 * Shows one comic's detail page in Jetpack Compose and sends user actions out as callbacks.
 * ComicDetailRoute collects the view model's flows and the app-wide ads flag, wraps the navigation
 * callbacks and the view model into handler objects, and hands plain values to ComicDetailScreen.
 * ComicDetailScreen picks a layout from the detail state: an empty box, a warning card, a waiting
 * screen, or, for a shown comic, the scrolling detail column with a bottom button bar laid over it
 * and a download options overlay. The overlay's open flag lives in ComicDetailScreen and is
 * flipped both by the bar's download button and by every choice inside the overlay. The remaining
 * composables build the parts of the page: info card, description, latest chapters, same-genre
 * row, genres and cover.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.pluralStringResource
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.isComic
import com.gartevik.ecomic.ui.components.ECAsyncImage
import com.gartevik.ecomic.ui.components.ECButton
import com.gartevik.ecomic.ui.components.ECTextButton
import com.gartevik.ecomic.ui.components.HorizontalComicCardSmall
import com.gartevik.ecomic.ui.components.LoadingHorizontalComicCardSmall
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchView
import com.gartevik.ecomic.ui.theme.getRedColor
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.ExpandLess
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ads.AdBanner
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.ads.BannerSize
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.common.extensions.fromHtml
import com.gartevik.ecomic.common.format
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.app.SnackbarManager
import com.gartevik.ecomic.ui.components.ChapterItem
import com.gartevik.ecomic.ui.components.DialogConfirmDownloadRewardedAds
import com.gartevik.ecomic.ui.components.ECCard
import com.gartevik.ecomic.ui.components.ECTopAppBar
import com.gartevik.ecomic.ui.components.LoadingChapterItem
import com.gartevik.ecomic.ui.components.NoDataPage
import com.gartevik.ecomic.ui.components.NovelImage
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchUiState
import com.gartevik.ecomic.ui.components.chapterbranch.ChaptersUiState
import com.gartevik.ecomic.ui.components.dateFormat
import com.gartevik.ecomic.ui.components.dialogs.rememberDialogState
import com.gartevik.ecomic.ui.feature.reader.ErrorUiState
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.TOP_APP_BAR_HEIGHT
import com.gartevik.ecomic.ui.theme.getBackgroundColor
import com.gartevik.ecomic.ui.theme.getDarkColor
import com.gartevik.ecomic.ui.theme.getTextGreyColor
import com.gartevik.ecomic.ui.theme.getWhiteColor
import org.koin.compose.viewmodel.koinViewModel
import java.util.Date

/**
 * Stateful entry point: the only place here that touches the view model, so everything below it
 * can be driven by plain values and callbacks.
 */
@Composable
fun ComicDetailRoute(
    modifier: Modifier,
    isOnline: Boolean,
    onBackPressed: () -> Unit,
    onSubscriptionClick: () -> Unit,
    onReadingHistoryClick: (HistoryDetail) -> Unit,
    onReadingChapterClick: (comicUrl: String, chapter: ChapterEntity) -> Unit,
    onDownloadChaptersClick: (comicId: Long, webUrl: String, comicSource: String, branch: String) -> Unit,
    onChapterListClick: (comicId: Long, webUrl: String, comicSource: String, branch: String) -> Unit,
    onGenreClick: (GenreEntity) -> Unit,
    onSameGenreClick: (comicId: Long, webUrl: String, comicSource: String) -> Unit,
) {
    // Koin resolves the view model for the current ViewModelStoreOwner, so it outlives
    // recompositions and configuration changes of this screen.
    val viewModel: ComicDetailScreenViewModel = koinViewModel()
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and the
    // last value is kept while collection is paused.
    val comicDetailUiState by viewModel.comicDetailUiState.collectAsStateWithLifecycle()
    // The State object itself is kept as well as its delegated value. The ChapterBranchOpener
    // instances below are remembered per callback only and are given this State, so they can read
    // the branch that is current at click time without being rebuilt when the branch changes.
    val chapterBranchState = viewModel.chapterBranchUiState.collectAsStateWithLifecycle()
    val chapterBranchUiState by chapterBranchState
    val comicSameGenresUiState by viewModel.comicSameGenresUiState.collectAsStateWithLifecycle()
    val historyDetail by viewModel.historyChapters.collectAsStateWithLifecycle()
    val reviewChapter by viewModel.currentChapter.collectAsStateWithLifecycle()
    val isBookmark by viewModel.isBookmark.collectAsStateWithLifecycle()
    // Read from the AdManager object rather than the view model, so the flag is shared app-wide.
    val isAdsActive by AdManager.isAdsActive.collectAsStateWithLifecycle()
    // The same dialog state goes to the dialog below and to BranchDownloadHandler, which is how a
    // download choice can open the rewarded-ads dialog.
    val confirmDialogState = rememberDialogState()
    // The dialog is always in the composition and only shows while confirmDialogState is visible.
    // The ad's reward downloads the branch and amount stored by the download options just before
    // show() was called.
    DialogConfirmDownloadRewardedAds(
        dialogState = confirmDialogState,
        content = stringResource(R.string.download_chapter_message),
        onRewarded = DownloadChaptersAction(viewModel),
        onLimit = SnackbarManager::sendMessage,
    )
    // A chapter with a history entry resumes from it; any other chapter opens from its start.
    val onChapterSelect = remember(onReadingHistoryClick, onReadingChapterClick) {
        { webUrl: String, chapter: ChapterEntity, history: HistoryDetail? ->
            if (history != null) onReadingHistoryClick(history) else onReadingChapterClick(webUrl, chapter)
        }
    }
    // When ads are inactive, the rewarded-ads path skips the dialog and downloads straight away.
    val shouldShowDialog = rememberUpdatedState(isAdsActive)
    // Handlers are remembered and keyed on their inputs, so ComicDetailScreen gets the same
    // instances across recompositions; only onReadingChapterClick is a new lambda on each pass.
    // The list and download-selection openers share one class and differ only in the destination
    // callback they wrap.
    ComicDetailScreen(
        modifier = modifier,
        onBackPressed = onBackPressed,
        onSubscriptionClick = onSubscriptionClick,
        isBookmark = isBookmark,
        isOffline = !isOnline,
        comicDetailUiState = comicDetailUiState,
        chapterBranchUiState = chapterBranchUiState,
        comicsUiState = comicSameGenresUiState,
        historyChapters = historyDetail,
        currentChapter = reviewChapter,
        onReadingChapterClick = { comic, chapter, history -> onChapterSelect(comic.webUrl, chapter, history) },
        onChapterListClick = remember(onChapterListClick) { ChapterBranchOpener(onChapterListClick, chapterBranchState) },
        onSelectChaptersClick = remember(onDownloadChaptersClick) { ChapterBranchOpener(onDownloadChaptersClick, chapterBranchState) },
        onDownloadClick = remember(viewModel) { BranchDownloadHandler(viewModel, shouldShowDialog, confirmDialogState) },
        handleBookmark = remember(viewModel) { BookmarkAction(viewModel) },
        onBranchSelected = remember(viewModel) { SelectBranchAction(viewModel) },
        onSameGenreClick = onSameGenreClick,
        onGenreClick = onGenreClick,
        onStatusClick = remember(onGenreClick) { { status: ComicStatus -> onGenreClick(status.toCatalogGenre()) } },
    )
}

/**
 * The catalog entry of a status, as navigateToComics reads it: the negated CatalogType ordinal as
 * key. Statuses without a catalog of their own open the newest comics.
 */
private fun ComicStatus.toCatalogGenre(): GenreEntity {
    // The when has no else, so a new ComicStatus value will not compile until it gets a
    // CatalogType here.
    val catalogType = when (this) {
        ComicStatus.COMPLETED -> CatalogType.COMPLETED
        ComicStatus.ONGOING -> CatalogType.ONGOING
        ComicStatus.PAUSED -> CatalogType.PAUSED
        ComicStatus.ABANDONED -> CatalogType.ABANDONED
        ComicStatus.ALL -> CatalogType.NEWEST
    }
    // The key depends on CatalogType declaration order. For a type with ordinal 3 this builds id
    // -3, key "-3" and the enum name as name; a type with ordinal 0 gets id 0 and key "0", because
    // -0 prints as "0".
    return GenreEntity(id = -catalogType.ordinal.toLong(), key = (-catalogType.ordinal).toString(), name = catalogType.name)
}

/**
 * Stateless screen: it holds only the open flag of the download overlay and chooses the layout
 * from comicDetailUiState.
 */
@Composable
fun ComicDetailScreen(
    modifier: Modifier,
    onBackPressed: () -> Unit,
    onSubscriptionClick: () -> Unit,
    isBookmark: Boolean,
    isOffline: Boolean,
    comicDetailUiState: ComicDetailUiState,
    chapterBranchUiState: ChapterBranchUiState,
    comicsUiState: ComicsUiState,
    historyChapters: List<HistoryDetail>,
    currentChapter: ChapterEntity?,
    onReadingChapterClick: (ComicDetailEntity, ChapterEntity, HistoryDetail?) -> Unit,
    onChapterListClick: (Long, String, String) -> Unit,
    onSelectChaptersClick: (Long, String, String) -> Unit,
    onDownloadClick: (Int, String) -> Unit,
    handleBookmark: () -> Unit,
    onBranchSelected: (String) -> Unit,
    onSameGenreClick: (Long, String, String) -> Unit,
    onGenreClick: (GenreEntity) -> Unit,
    onStatusClick: (ComicStatus) -> Unit,
) {
    // Declared before the when, so the flag lives for the whole screen. Both the bar button and
    // the overlay's dismiss flip it instead of setting it, so dismiss must only be invoked while
    // the overlay is open or it would open it again.
    var showDownloadDropDown by remember {
        mutableStateOf(false)
    }
    // Exactly one branch is composed per state; the four non-Shown states never compose the
    // overlay or the bottom bar.
    when (comicDetailUiState) {
        is ComicDetailUiState.Nothing -> Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = Color.Transparent, shape = RectangleShape
                )
        )

        is ComicDetailUiState.ComicInBlacklist -> {
            // Blacklisted comics and missing comics share WarningComic and differ only in the
            // message resource.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                WarningComic(
                    messageId = R.string.message_story,
                    handleBack = onBackPressed,
                )
            }
        }

        is ComicDetailUiState.ComicNotFound -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                WarningComic(
                    messageId = R.string.story_not_found,
                    handleBack = onBackPressed,
                )
            }
        }

        is ComicDetailUiState.NotFoundLocal -> {
            // The state's online flag becomes the loading flag: online shows the loading form of
            // the waiting screen, offline shows it without loading.
            StoryWaitingScreen(
                modifier = modifier,
                isLoading = comicDetailUiState.isOnline,
                onNavigateBack = onBackPressed
            )
        }

        is ComicDetailUiState.Shown -> {
            // Captured by the lambdas below, which turn the entity-free callbacks of the child
            // composables into calls carrying this comic's id, webUrl and source.
            val comic = comicDetailUiState.comic
            // Requested only once a comic is actually shown, not on the warning or waiting states.
            RequestNotificationPermission()
            // The scrolling main column and the bottom button bar are stacked in this Box; both
            // align to BottomCenter, so the bar is drawn over the lower edge of the column.
            Box(
                modifier = modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // handleComicInformationClick is wired to both the chapter count in the info card
                // and the arrow next to the latest chapters, and both open the chapter list for
                // the current branch.
                ComicDetailMain(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    handleBackClick = onBackPressed,
                    comicDetailEntity = comic,
                    comicsUiState = comicsUiState,
                    chapterBranchUiState = chapterBranchUiState,
                    historyChapters = historyChapters,
                    currentChapter = currentChapter,
                    handleComicInformationClick = { onChapterListClick(comic.id, comic.webUrl, comic.comicSource) },
                    onSubscriptionClick = onSubscriptionClick,
                    onGenreClick = onGenreClick,
                    onStatusClick = onStatusClick,
                    onBranchSelected = onBranchSelected,
                    onSameGenreClick = onSameGenreClick,
                    onReadingChapterClick = { chapter, history ->
                        onReadingChapterClick(comic, chapter, history)
                    }
                )
                // Only the first history entry drives the bottom button, while the chapter rows
                // receive the full history list.
                val history = historyChapters.firstOrNull()
                // Uses the chapters of the selected branch, so the read button follows the branch
                // picker.
                BottomButtonLayout(
                    isOffline = isOffline,
                    chapters = chapterBranchUiState.chaptersUiState.chaptersBranch,
                    historyChapter = history,
                    isBookmark = isBookmark,
                    handleReadClick = { chapter, historyDetail ->
                        onReadingChapterClick(comic, chapter, historyDetail)
                    },
                    onDownloadClick = {
                        showDownloadDropDown = !showDownloadDropDown
                    },
                    onBookmarkClick = handleBookmark
                )
            }
            // Composed after the Box and outside it, in the caller's layout, and receives only the
            // overlay flag; the download itself goes through onDownloadClick.
            DownloadOptions(
                isShow = showDownloadDropDown,
                chapterBranchUiState = chapterBranchUiState,
                onDownloadClick = onDownloadClick,
                onSelectChapters = {
                    onSelectChaptersClick(comic.id, comic.webUrl, comic.comicSource)
                },
                onDismissRequest = {
                    showDownloadDropDown = !showDownloadDropDown
                }
            )
        }
    }
}

/**
 * The BoxScope receiver is what allows align(BottomCenter) on the bar inside the caller's Box.
 */
@Composable
fun BoxScope.BottomButtonLayout(
    modifier: Modifier = Modifier,
    isOffline: Boolean,
    chapters: List<ChapterEntity>,
    historyChapter: HistoryDetail?,
    isBookmark: Boolean,
    handleReadClick: (ChapterEntity, HistoryDetail?) -> Unit,
    onDownloadClick: () -> Unit,
    onBookmarkClick: () -> Unit
) {
    // Nothing is drawn while the branch has no chapters. This also guarantees that BottomButtons
    // gets a non-empty list, which its chapters.last() call requires.
    if (chapters.isEmpty()) return
    AnimatedVisibility(
        modifier = modifier.align(Alignment.BottomCenter),
        visible = chapters.isNotEmpty(),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        BottomButtons(
            chapters = chapters,
            historyChapter = historyChapter,
            isOffline = isOffline,
            handleReadClick = handleReadClick,
            onDownloadClick = onDownloadClick,
            onBookmarkClick = onBookmarkClick,
            isBookmark = isBookmark
        )
    }
}

/**
 * Bottom bar with follow, download and read buttons; every action goes out through the callbacks.
 */
@Composable
fun BottomButtons(
    chapters: List<ChapterEntity>,
    historyChapter: HistoryDetail?,
    isOffline: Boolean,
    handleReadClick: (ChapterEntity, HistoryDetail?) -> Unit,
    onDownloadClick: () -> Unit,
    onBookmarkClick: () -> Unit,
    isBookmark: Boolean,
) {
    // With a history entry the button continues from it; otherwise it opens the first chapter,
    // the last of the newest-first list.
    val historyChapterEntity = historyChapter?.chapter
    // The 5.dp shadow sets the bar apart from the content scrolling underneath it.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 5.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = PARENT_PADDING, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Following adds the comic to the bookmarks.
            IconButton(onClick = onBookmarkClick) {
                Icon(
                    imageVector = if (isBookmark) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
                    contentDescription = stringResource(if (isBookmark) R.string.bookmarked else R.string.bookmark),
                    tint = if (isBookmark) getRedColor() else getDarkColor()
                )
            }
            // Downloads need the network.
            IconButton(onClick = onDownloadClick, enabled = !isOffline) {
                Image(
                    painter = painterResource(R.drawable.ec_icon_download),
                    contentDescription = stringResource(R.string.ec_download),
                    modifier = Modifier.size(24.dp)
                )
            }
            // weight(1f) gives the read button all width left after the two icon buttons and the
            // 8.dp start gap.
            ECButton(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f),
                onClick = {
                    if (historyChapterEntity != null) handleReadClick(historyChapterEntity, historyChapter)
                    else handleReadClick(chapters.last(), null)
                }
            ) {
                // The continue label and the chapter title are joined with one space, and the
                // result is cut to one line with an ellipsis, so a long title cannot grow the bar.
                Text(
                    text = if (historyChapterEntity != null) stringResource(R.string.label_continue_reading_chapter) + " " + historyChapterEntity.title
                    else stringResource(R.string.read_now),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Full-screen overlay with the download choices; it only shows and hides, and the choices
 * themselves come from ChapterBranchComposable.
 */
@Composable
fun DownloadOptions(
    isShow: Boolean, chapterBranchUiState: ChapterBranchUiState, onDownloadClick: (Int, String) -> Unit,
    onSelectChapters: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // The fade keeps the overlay composed during the fade-out, so the choices stay on screen until
    // the animation ends.
    AnimatedVisibility(
        modifier = Modifier.fillMaxSize(),
        visible = isShow,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // A 90% black scrim behind the card; comicDetailDownloadOptionsTapHandler is installed
        // once, because the Unit key never changes.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.9f), RectangleShape)
                // Swallows touches so the content underneath stays inert
                .pointerInput(Unit, comicDetailDownloadOptionsTapHandler),
            contentAlignment = Alignment.Center,
        ) {
            // The card keeps 20.dp from every edge and is never wider than 500.dp, so it does not
            // stretch across wide screens.
            Surface(
                modifier = Modifier
                    .padding(20.dp)
                    .widthIn(max = 500.dp),
                shape = MaterialTheme.shapes.extraLarge,
                color = getWhiteColor(),
                shadowElevation = 5.dp,
            ) {
                // Passes the overlay's dismiss on, so each choice in the card can close the
                // overlay itself.
                ChapterBranchComposable(chapterBranchUiState, onDownloadClick, onDismissRequest, onSelectChapters)
            }
        }
    }
}

/**
 * The download choices for the current branch: all chapters (-1) or the newest 5, 10 or 20, or a
 * pick of chapters on the download screen. Each choice closes the options.
 */
@Composable
fun ChapterBranchComposable(
    chapterBranchUiState: ChapterBranchUiState,
    onDownloadClick: (Int, String) -> Unit,
    onDismissRequest: () -> Unit,
    onSelectChapters: () -> Unit,
) {
    // The title, the branch name and the choice buttons stack in one padded column.
    Column(modifier = Modifier.padding(PARENT_PADDING)) {
        Text(
            text = stringResource(R.string.download_chapters),
            color = getDarkColor(),
            style = MaterialTheme.typography.titleMedium
        )
        // Shows which branch the choices apply to; the same currentBranch string is what each
        // download button sends.
        Text(
            text = chapterBranchUiState.currentBranch.uppercase(),
            modifier = Modifier.padding(bottom = 8.dp),
            color = getTextGreyColor(),
            style = MaterialTheme.typography.bodySmall
        )
        // -1 is the value meaning all chapters. The branch is read from the state passed in at
        // click time, and the download callback runs before dismiss, so it fires while the overlay
        // is still open.
        listOf(-1, 5, 10, 20).forEach { amount ->
            ECTextButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    onDownloadClick(amount, chapterBranchUiState.currentBranch)
                    onDismissRequest()
                }
            ) {
                // The amount is both the plural quantity and the format argument: 10 picks the
                // plural form for 10 and puts 10 into the text.
                Text(
                    text = if (amount == -1) stringResource(R.string.all)
                    else pluralStringResource(R.plurals.read_more_chapter_and_download, amount, amount)
                )
            }
        }
        // Here dismiss comes first and the navigation to the chapter picker second, so the overlay
        // flag is already cleared when the picker opens.
        ECTextButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                onDismissRequest()
                onSelectChapters()
            }
        ) {
            Text(text = stringResource(R.string.select_chapters))
        }
        // Cancel only flips the overlay flag and starts nothing.
        ECTextButton(modifier = Modifier.fillMaxWidth(), onClick = onDismissRequest) {
            Text(text = stringResource(R.string.cancel))
        }
    }
}

/**
 * Scrolling body of the detail page under a top bar whose shadow and title fade in as the content
 * scrolls.
 */
@Composable
fun ComicDetailMain(
    modifier: Modifier,
    handleBackClick: () -> Unit,
    comicDetailEntity: ComicDetailEntity,
    comicsUiState: ComicsUiState,
    chapterBranchUiState: ChapterBranchUiState,
    historyChapters: List<HistoryDetail>,
    currentChapter: ChapterEntity?,
    handleComicInformationClick: () -> Unit,
    onSubscriptionClick: () -> Unit,
    onGenreClick: (GenreEntity) -> Unit,
    onStatusClick: (ComicStatus) -> Unit,
    onBranchSelected: (String) -> Unit,
    onSameGenreClick: (Long, String, String) -> Unit,
    onReadingChapterClick: (ChapterEntity, HistoryDetail?) -> Unit,
) {
    // Remembered, so the scroll position survives recompositions caused by new chapter or
    // same-genre states.
    val scrollState = rememberScrollState()
    // The top bar height in pixels is the scroll distance over which the bar goes from flat to
    // fully raised.
    val scrollRange = with(LocalDensity.current) {
        TOP_APP_BAR_HEIGHT.toPx()
    }
    val maxTopBarElevation: Dp = 5.dp
    // Scroll progress over the top bar height, clamped to 0..1
    val currentTopBarElevation = (scrollState.value / scrollRange).coerceIn(0.0f, 1.0f)
    val topBarElevation = if (currentTopBarElevation == 0f) 0.dp
    else maxTopBarElevation * currentTopBarElevation

    Column(
        modifier = modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The same fraction drives the shadow and the title alpha, so at the top of the page the
        // bar shows no title and no shadow, since the cover card already shows the title.
        ECTopAppBar(
            modifier = Modifier.shadow(topBarElevation),
            title = comicDetailEntity.title,
            titleAlpha = currentTopBarElevation,
            containerColor = MaterialTheme.colorScheme.surface,
            onBack = handleBackClick,
            actions = {
                // The branch picker: the chapters below and the downloads follow its choice.
                ChapterBranchView(
                    modifier = Modifier.padding(end = 8.dp),
                    chapterBranchUiState = chapterBranchUiState,
                    onBranchSelected = onBranchSelected,
                )
            },
        )
        // Only this inner column scrolls; the top bar above it stays fixed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ECCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
            ) {
                ComicInfoCard(
                    entity = comicDetailEntity,
                    onGenreClick = onGenreClick,
                    onStatusClick = onStatusClick,
                    onChaptersClick = handleComicInformationClick
                )
            }
            ECCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
            ) {
                ItemDescription(
                    modifier = Modifier,
                    description = comicDetailEntity.description
                )
            }
            // Asked to show in every composition with a medium rectangle size, between the
            // description and the chapter list.
            AdBanner(
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .padding(horizontal = PARENT_PADDING),
                visible = true,
                size = BannerSize.MEDIUM_RECTANGLE
            )
            ECCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
            ) {
                ItemLatestChapters(
                    modifier = Modifier,
                    chaptersUiState = chapterBranchUiState.chaptersUiState,
                    historyChapters = historyChapters,
                    currentChapter = currentChapter,
                    onSubscriptionClick = onSubscriptionClick,
                    onViewAllClick = handleComicInformationClick,
                    onChapterClick = onReadingChapterClick
                )
            }
            // The paddings add up: 8.dp plus 8.dp on top and 100.dp plus 8.dp at the bottom, so
            // the last card can scroll clear of the bottom button bar that ComicDetailScreen lays
            // over this column.
            ECCard(
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 100.dp)
                    .fillMaxWidth()
                    .padding(8.dp)
            ) {
                ItemSameGenre(
                    modifier = Modifier,
                    state = comicsUiState,
                    onSameGenreClick = onSameGenreClick
                )
            }
        }
    }
}

/**
 * Header card: cover and text details in one row, then a three-cell row for status, chapter count
 * and source, then the genre chips.
 */
@Composable
fun ComicInfoCard(
    entity: ComicDetailEntity,
    onGenreClick: (GenreEntity) -> Unit,
    onStatusClick: (ComicStatus) -> Unit,
    onChaptersClick: () -> Unit,
) {
    Column(modifier = Modifier.padding(PARENT_PADDING)) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // The comic source decides whether the cover is drawn as a comic cover or with the
            // novel image component.
            val comic = entity.comicSource.isComic()
            ItemCover(entity.cover, comic)
            Column(modifier = Modifier) {
                val title = entity.title
                ItemTitle(Modifier.padding(bottom = 2.dp), title)
                // The main title is passed as well, so the alternative titles are hidden when they
                // only repeat it.
                ItemAltTitles(Modifier.padding(bottom = 4.dp), title, entity.altTitles)
                ItemAuthor(Modifier.fillMaxWidth().padding(bottom = 4.dp), entity.author)
                ItemFollow(Modifier.fillMaxWidth().padding(bottom = 4.dp), entity.follows)
                ItemViews(Modifier.fillMaxWidth().padding(bottom = 4.dp), entity.views)
                ItemLatestChapterCreateTime(
                    Modifier.fillMaxWidth().padding(bottom = 4.dp),
                    entity.latestChapterCreateTime,
                )
            }
        }
        // Three cells of equal weight share a fixed 70.dp height; only the status and chapter
        // cells react to taps.
        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .height(70.dp),
        ) {
            // The status opens the comics of that status.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .clip(MaterialTheme.shapes.small)
                    .debounceClickable { onStatusClick(ComicStatus.parse(entity.status)) },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The status string is parsed again in the click handler, and both produce the
                // same ComicStatus for the same entity.
                val statusName = ComicStatus.parse(entity.status).fullName()
                Image(
                    painter = painterResource(2131230961),
                    contentDescription = statusName,
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(getDarkColor().copy(alpha = 0.8f)),
                )
                Text(
                    text = statusName,
                    modifier = Modifier.padding(top = 5.dp),
                    color = getTextGreyColor(),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The chapter count opens the chapter list.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(MaterialTheme.shapes.small)
                    .debounceClickable { onChaptersClick() },
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The count is both the plural quantity and the number in the text, so the
                    // label agrees with the count for 1 and for many.
                    val chapterCount = entity.chapterCount
                    val quantityString = pluralStringResource(2131755009, chapterCount, chapterCount)
                    Image(
                        painter = painterResource(2131230897),
                        contentDescription = quantityString,
                        modifier = Modifier.size(28.dp),
                        colorFilter = ColorFilter.tint(getDarkColor().copy(alpha = 0.8f)),
                    )
                    Text(
                        text = quantityString,
                        modifier = Modifier.padding(top = 5.dp),
                        color = getTextGreyColor(),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Two dividers at 60% height on the middle cell's edges draw the separators
                // between all three cells.
                VerticalDivider(Modifier.align(Alignment.CenterStart).fillMaxHeight(0.6f))
                VerticalDivider(Modifier.align(Alignment.CenterEnd).fillMaxHeight(0.6f))
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(2131230971),
                    contentDescription = "Source",
                    modifier = Modifier.size(28.dp),
                    colorFilter = ColorFilter.tint(getDarkColor().copy(alpha = 0.8f)),
                )
                // The source string is parsed into ComicSource only to show its full name; this
                // cell has no click action.
                val source = ComicSource.parse(entity.comicSource)
                Text(
                    text = source.fullName,
                    modifier = Modifier.padding(top = 5.dp),
                    color = getTextGreyColor(),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // A genre opens the comics of that genre.
        ItemGenres(entity.genres, onGenreClick)
    }
}

/**
 * Preview of the selected branch's chapters for the detail page; the full list lives on the
 * chapter list screen.
 */
@Composable
fun ChapterListView(
    chaptersUiState: ChaptersUiState,
    currentChapter: ChapterEntity?,
    historyChapters: List<HistoryDetail>,
    onSubscriptionClick: () -> Unit,
    onChapterClick: (ChapterEntity, HistoryDetail?) -> Unit,
) {
    Column(modifier = Modifier) {
        // Placeholder rows while the chapter list is still empty
        if (chaptersUiState.allChapters.isEmpty()) {
            // Four placeholder rows fill the space until the full chapter list arrives.
            repeat(4) {
                LoadingChapterItem()
            }
        }
        if (chaptersUiState.allChapters.isNotEmpty()) {
            // At most the first four chapters of the selected branch are shown. The current
            // chapter id and the history list let each row mark its reading state, and a click
            // passes the row's chapter and history on.
            chaptersUiState.chaptersBranch.take(4).forEach { chapter ->
                ChapterItem(
                    modifier = Modifier,
                    chapter = chapter,
                    currentChapterId = currentChapter?.id,
                    histories = historyChapters,
                    onItemClick = onChapterClick,
                    onSubscriptionClick = onSubscriptionClick
                )
            }
        }
        // Shown when the chapters state reports NoDataFound.
        if (chaptersUiState.errorUiState is ErrorUiState.NoDataFound) {
            NoDataPage(
                Modifier
                    .fillMaxWidth()
                    .padding(PARENT_PADDING),
                stringResource(id = 2131886182)
            )
        }
    }
}

/**
 * Header row with the chapter icon and an arrow to the full list, above the chapter preview.
 */
@Composable
fun ItemLatestChapters(
    modifier: Modifier,
    chaptersUiState: ChaptersUiState,
    historyChapters: List<HistoryDetail>,
    currentChapter: ChapterEntity?,
    onSubscriptionClick: () -> Unit,
    onViewAllClick: () -> Unit,
    onChapterClick: (ChapterEntity, HistoryDetail?) -> Unit,
) {
    Column(modifier = modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(id = R.drawable.ic_chapter),
                contentDescription = stringResource(id = R.string.chapters),
                modifier = Modifier.size(24.dp)
            )
            Text(
                text = stringResource(id = R.string.chapters),
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f),
                color = getDarkColor(),
                style = MaterialTheme.typography.labelLarge
            )
            // The arrow to the full list appears only once chapters have loaded, and it fades in
            // and out.
            AnimatedVisibility(
                visible = chaptersUiState.allChapters.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                IconButton(onClick = onViewAllClick) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Rounded.KeyboardArrowRight,
                        contentDescription = null,
                        tint = getDarkColor()
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(2.dp))
        Column {
            // The click is forwarded unchanged with the chapter and its history entry.
            ChapterListView(
                chaptersUiState = chaptersUiState,
                currentChapter = currentChapter,
                historyChapters = historyChapters,
                onSubscriptionClick = onSubscriptionClick,
                onChapterClick = { chapter, historyDetail ->
                    onChapterClick(chapter, historyDetail)
                }
            )
        }
    }
}

/**
 * On Android 13 and later, asks for the notification permission while it is not granted; the
 * result is not used.
 */
@Composable
fun RequestNotificationPermission() {
    val context = LocalContext.current
    // The launcher has to be registered during composition, before the side effect can launch it.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { isGranted ->

    }
    // SideEffect runs after every successful composition of this function, so the check repeats on
    // each recomposition until the permission is granted.
    SideEffect {
        // POST_NOTIFICATIONS is a runtime permission only from TIRAMISU (API 33); below that the
        // request is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}

@Composable
fun ItemLatestChapterCreateTime(modifier: Modifier, latestChapterCreateTime: Long) {
    // -1 means no known update time, and then the whole row is left out.
    if (latestChapterCreateTime != -1L) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_time),
                contentDescription = stringResource(id = R.string.cd_last_updated_time),
                modifier = Modifier
                    .size(24.dp)
                    .padding(end = 5.dp),
                colorFilter = ColorFilter.tint(getDarkColor().copy(alpha = 0.8f))
            )
            // Date takes milliseconds since the epoch, so the stored time must be in milliseconds;
            // dateFormat is the shared formatter from the components package.
            Text(
                text = dateFormat.format(Date(latestChapterCreateTime)),
                color = getTextGreyColor(),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
fun ItemGenres(
    genres: List<GenreEntity>,
    onGenreClick: (GenreEntity) -> Unit
) {
    // An empty genre list draws nothing, not even the FlowRow's top padding.
    if (genres.isNotEmpty()) {
        ComicGenresView(
            genres = genres,
            onGenreClick = onGenreClick
        )
    }
}

@Composable
fun ItemDescription(
    modifier: Modifier,
    description: String
) {
    // A blank description hides the whole section, header included.
    if (description.isNotBlank()) {
        // Remembered inside the if, so if the description turns blank and comes back, the section
        // starts collapsed again.
        var maxLines by remember { mutableIntStateOf(3) }
        Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_document),
                    contentDescription = "Content Summary",
                    modifier = Modifier
                        .size(24.dp)
                )
                Text(
                    text = stringResource(id = R.string.chapter_summary),
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .weight(1f),
                    color = getDarkColor(),
                    style = MaterialTheme.typography.labelLarge
                )
                // Int.MAX_VALUE doubles as the expanded flag: the header icon and its description
                // are derived from maxLines instead of a separate boolean.
                val iconDescription = if (maxLines == Int.MAX_VALUE) R.string.cd_expanded
                else R.string.cd_collapsed
                val imageVector = if (maxLines == Int.MAX_VALUE) Icons.Rounded.ExpandLess
                else Icons.Rounded.ExpandMore

                Icon(
                    imageVector = imageVector,
                    contentDescription = stringResource(id = iconDescription),
                    modifier = Modifier
                        .size(32.dp)
                        .clip(MaterialTheme.shapes.extraSmall)
                        .debounceClickable {
                            // Switches between three lines with an ellipsis and no line limit.
                            maxLines = if (maxLines == Int.MAX_VALUE) 3 else Int.MAX_VALUE
                        }
                        .padding(6.dp),
                    tint = getDarkColor()
                )
            }
            // The text passes through fromHtml before display, so markup in the description is
            // converted rather than shown as raw text.
            Text(
                text = description.ifEmpty { stringResource(id = R.string.updating_summary) }.fromHtml(),
                modifier = Modifier,
                color = getTextGreyColor(),
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines,
                style = MaterialTheme.typography.bodyMedium
            )
        }

    }
}

/**
 * The same-genre section is hidden while the state is Error and fades in or out when it leaves or
 * enters it.
 */
@Composable
fun ItemSameGenre(
    modifier: Modifier,
    state: ComicsUiState,
    onSameGenreClick: (Long, String, String) -> Unit
) {
    // When the state turns to Error, the fade-out keeps SameGenreList composed with that Error
    // state, which draws the header over an empty row until the animation ends.
    AnimatedVisibility(
        visible = state !is ComicsUiState.Error
    ) {
        SameGenreList(
            modifier = modifier,
            state = state,
            onSameGenreClick = onSameGenreClick
        )
    }

}

/**
 * Header and a horizontal row whose contents follow the state: placeholders, comic cards, or
 * nothing.
 */
@Composable
fun SameGenreList(
    modifier: Modifier,
    state: ComicsUiState,
    onSameGenreClick: (Long, String, String) -> Unit
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = stringResource(id = R.string.same_genres),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .padding(horizontal = PARENT_PADDING),
            color = getDarkColor(),
            style = MaterialTheme.typography.labelLarge
        )
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(
                horizontal = 10.dp
            )
        ) {
            // Loading is matched by equality and NoData by type, and both show the same five
            // placeholder cards.
            when (state) {
                is ComicsUiState.NoData, ComicsUiState.Loading -> {
                    // Five placeholder cards stand in while there is no comic list yet.
                    items(5) {
                        LoadingHorizontalComicCardSmall()
                    }
                }

                is ComicsUiState.Success -> {
                    // The comic link is the item key, so links in state.comics must be unique.
                    // Duplicate keys make LazyRow throw.
                    items(
                        items = state.comics,
                        key = { it.webUrl }
                    ) { comic ->
                        HorizontalComicCardSmall(
                            Modifier,
                            comic.id,
                            comic.comicSource,
                            comic.webUrl,
                            comic.cover,
                            comic.title,
                            onSameGenreClick
                        )
                    }
                }

                else -> {}
            }
        }
    }
}

@Composable
fun ItemTitle(modifier: Modifier, title: String) {
    Text(
        text = title,
        modifier = modifier,
        color = getDarkColor(),
        style = MaterialTheme.typography.titleLarge
    )
}

@Composable
fun ItemAltTitles(
    modifier: Modifier, title: String, name: String
) {
    // Shown only when there are alternative titles and they differ from the main title; up to four
    // lines, then an ellipsis.
    if (name.isNotEmpty() && title != name) {
        Text(
            text = name,
            modifier = modifier,
            color = getTextGreyColor(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 4,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

@Composable
fun ItemAuthor(
    modifier: Modifier, author: String
) {
    Row(modifier = modifier, verticalAlignment = Alignment.Top) {
        Image(
            painter = painterResource(id = R.drawable.ic_author),
            contentDescription = stringResource(id = R.string.cd_author),
            modifier = Modifier
                .size(24.dp)
                .padding(end = 5.dp),
            colorFilter = ColorFilter.tint(getDarkColor().copy(alpha = .8f))
        )
        // A blank author falls back to the placeholder string, so the author row is always drawn.
        val authorFav =
            author.takeIf { it.isNotBlank() } ?: stringResource(id = R.string.updating_author)

        Text(
            text = authorFav,
            modifier = Modifier.padding(top = 2.dp, end = 10.dp),
            color = getTextGreyColor(),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun ItemViews(
    modifier: Modifier, view: Long
) {
    // Zero or negative counts hide the row instead of showing 0.
    if (view > 0) {
        Row(modifier = modifier, verticalAlignment = Alignment.Top) {
            Image(
                painter = painterResource(id = R.drawable.ic_page_view),
                contentDescription = stringResource(id = R.string.cd_view),
                modifier = Modifier
                    .size(24.dp)
                    .padding(end = 5.dp),
                colorFilter = ColorFilter.tint(getDarkColor().copy(alpha = .8f))
            )
            // The number goes through the shared format helper, not plain toString.
            Text(
                text = format(view),
                color = getTextGreyColor(),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
fun ItemFollow(
    modifier: Modifier, follow: Long
) {
    // Like the views row, this is hidden unless the count is above zero.
    if (follow > 0) {
        Row(modifier = modifier, verticalAlignment = Alignment.Top) {
            Image(
                painter = painterResource(id = R.drawable.ic_follow),
                contentDescription = stringResource(id = R.string.cd_follow_stories),
                modifier = Modifier
                    .size(24.dp)
                    .padding(end = 5.dp),
                colorFilter = ColorFilter.tint(getDarkColor().copy(alpha = .8f))
            )
            Text(
                text = format(follow),
                color = getTextGreyColor(),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * The cover keeps a fixed 120 by 160.dp size with a 10.dp gap to the text column in both styles,
 * so the header row looks the same for comics and novels.
 */
@Composable
fun ItemCover(
    coverUrl: String, isComic: Boolean
) {
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // Comic covers go in a rounded Surface with a shadow. Novel covers use NovelImage inside a
        // plain Box of the same 120 by 160 size.
        if (isComic)
            Surface(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .width(120.dp)
                    .height(160.dp),
                shape = RoundedCornerShape(16.dp),
                color = getWhiteColor(),
                shadowElevation = 5.dp
            ) {
                // The URL is passed as a lambda, which the image component calls to get it.
                ECAsyncImage(modifier = Modifier.fillMaxSize(), imageUrl = { coverUrl })
            }
        else Box(
            modifier = Modifier
                .padding(end = 10.dp)
                .width(120.dp)
                .height(160.dp), contentAlignment = Alignment.TopStart
        ) {
            NovelImage(modifier = Modifier.fillMaxSize(), url = coverUrl)
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ComicGenresView(
    genres: List<GenreEntity>,
    onGenreClick: (GenreEntity) -> Unit
) {
    // FlowRow wraps the chips onto new lines when they do not fit the width.
    FlowRow(
        modifier = Modifier
            .padding(top = 5.dp),
    ) {
        // Modifier order matters: the outer padding spaces the chips apart, clip comes before
        // background so the fill gets rounded corners, and the inner padding after the click
        // modifier puts the chip's padding inside the tap area.
        genres.forEach { genre ->
            Text(
                text = genre.name,
                modifier = Modifier
                    .padding(end = 5.dp, bottom = 5.dp)
                    .clip(MaterialTheme.shapes.small)
                    .background(MaterialTheme.colorScheme.surfaceContainerLow, RectangleShape)
                    .debounceClickable(onClick = GenreItemClickAction(onGenreClick, genre))
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                color = getTextGreyColor(),
                style = MaterialTheme.typography.bodySmall
            )
        }

    }
}

/**
 * Full-screen warning card with a message and a back button; shared by the blacklisted and
 * not-found states.
 */
@Composable
fun WarningComic(
    messageId: Int, handleBack: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = getBackgroundColor(), shape = RectangleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // The card takes 85% of the width with corners rounded at 10% of its size, centred on the
        // themed background.
        Surface(
            modifier = Modifier.fillMaxWidth(0.85f),
            shape = RoundedCornerShape(10),
            color = getWhiteColor(),
            shadowElevation = 5.dp,
        ) {
            Column(
                modifier = Modifier.padding(PARENT_PADDING),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The message string also serves as the icon's content description, so screen
                // readers announce the message once for the icon and again for the text.
                Image(
                    painter = painterResource(R.drawable.alert_icon),
                    contentDescription = stringResource(id = messageId),
                    modifier = Modifier.size(64.dp)
                )
                Text(
                    text = stringResource(id = messageId),
                    modifier = Modifier.padding(vertical = 10.dp),
                    color = getDarkColor(),
                    style = MaterialTheme.typography.bodyLarge
                )
                // The only action on this card is leaving the screen through handleBack.
                ECButton(onClick = handleBack) {
                    Text(text = stringResource(R.string.back))
                }
            }
        }
    }
}
