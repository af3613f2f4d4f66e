package com.gartevik.ecomic.ui.feature.home

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import coil.compose.SubcomposeAsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest

import com.gartevik.ecomic.R
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.common.extensions.bottomNavigationBarPadding
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.common.extensions.topAppBarPadding
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.app.DialogStateController
import com.gartevik.ecomic.ui.components.LazyListStateEffect
import com.gartevik.ecomic.ui.components.RecalculateTextSize
import com.gartevik.ecomic.ui.components.ScrollDirection
import com.gartevik.ecomic.ui.components.Sessions
import com.gartevik.ecomic.ui.theme.BlackColor
import com.gartevik.ecomic.ui.theme.BorderBoxColor
import com.gartevik.ecomic.ui.theme.ButtonStopContinue
import com.gartevik.ecomic.ui.theme.CarRed
import com.gartevik.ecomic.ui.theme.ComicMediumLoading
import com.gartevik.ecomic.ui.theme.DarkGray2
import com.gartevik.ecomic.ui.theme.Dimens
import com.gartevik.ecomic.ui.theme.GhostWhite
import com.gartevik.ecomic.ui.theme.PARENT_PADDING

import kotlinx.coroutines.launch

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ContinueReading(
    modifier: Modifier,
    historyDetail: HistoryDetail?,
    isContinueStopped: Boolean,
    onClick: (HistoryDetail) -> Unit,
) {
    // The whole button slides in from the right edge (offset equals its full width) when a history
    // entry appears and slides back out when it becomes null, each over 150 ms.
    AnimatedVisibility(
        visible = historyDetail != null,
        modifier = modifier,
        enter = slideInHorizontally(animationSpec = tween(durationMillis = 150)) { it },
        exit = slideOutHorizontally(
            animationSpec = tween(durationMillis = 150),
        ) { it }
    ) {
        AnimatedContent(
            targetState = isContinueStopped,
            transitionSpec = {
                if (targetState) {
                    (slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start) + fadeIn()).togetherWith(
                        slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End) + fadeOut()
                    )
                } else {
                    (slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End) + fadeIn()).togetherWith(
                        slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start) + fadeOut()
                    )
                }.using(
                    SizeTransform(clip = false)
                )
            },
            contentKey = { targetChapter ->
                targetChapter
            }
        ) { isContinueStopped ->
            if (!isContinueStopped) {
                Row(
                    modifier = Modifier
                        .height(Dimens.GENRE_CHIPS_WIDTH.dp)
                        .shadow(elevation = 16.dp, shape = ButtonStopContinue.copy(topEnd = CornerSize(25.dp), bottomEnd = CornerSize(25.dp)))
                        .clip(shape = ButtonStopContinue.copy(topEnd = CornerSize(25.dp), bottomEnd = CornerSize(25.dp)))
                        .background(GhostWhite)
                        .debounceClickable {
                            // historyDetail can already be null while the exit animation is still
                            // running, so the click is ignored rather than passing a null entry
                            // on.
                            historyDetail?.let { onClick(it) }
                        },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(end = 12.dp)
                            .clip(RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp))
                            .background(DarkGray2)
                            .padding(horizontal = 24.dp)
                            .zIndex(1f)
                            .animateEnterExit(
                                enter = slideInHorizontally { -40 },
                                exit = slideOutHorizontally { -40 }
                            )
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_next_eye),
                            contentDescription = "",
                            tint = GhostWhite,
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .size(Dimens.ICON_SIZE.dp)
                        )
                        Column(
                            modifier = Modifier
                        ) {
                            Text(
                                text = stringResource(R.string.label_continue_reading_chapter),
                                style = MaterialTheme.typography.labelSmall.copy(
                                    color = GhostWhite,
                                )
                            )
                            RecalculateTextSize(
                                "${historyDetail?.metadata?.name}",
                                style = MaterialTheme.typography.labelMedium.copy(
                                    color = GhostWhite,
                                ),
                                contentAlignment = Alignment.Start,
                                autoReduceTextSize = true
                            ) {
                                Text(
                                    text = "${historyDetail?.metadata?.name}",
                                    maxLines = 1,
                                    style = it,
                                )
                            }
                        }
                    }

                    val context = LocalContext.current
                    // The request is rebuilt on every recomposition; caching at memory, disk and
                    // network levels lets repeated loads of the same cover resolve without
                    // refetching.
                    val imageRequest = ImageRequest.Builder(context)
                        .data(historyDetail?.metadata?.cover)
                        .crossfade(500)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .networkCachePolicy(CachePolicy.ENABLED)
                        .allowHardware(false)
                        .build()

                    SubcomposeAsyncImage(
                        modifier = Modifier.size(Dimens.CONTINUE_READ_WIDTH.dp),
                        model = imageRequest,
                        contentScale = ContentScale.Crop,
                        contentDescription = "image",
                        loading = {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(color = ComicMediumLoading)
                            )
                        },
                        error = {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(color = ComicMediumLoading)
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_loading_image),
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .size(Dimens.ICON_SIZE.dp),
                                    contentDescription = "",
                                    tint = BorderBoxColor
                                )
                            }
                        },
                    )
                }
            } else {
                Icon(
                    painter = painterResource(id = R.drawable.ic_stop),
                    contentDescription = "continue read backward",
                    tint = GhostWhite,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(34.dp)
                        .clip(CircleShape)
                        .shadow(elevation = 8.dp, shape = CircleShape, clip = false)
                        .background(CarRed)
                        .padding(5.dp)
                )
            }
        }
    }
}

@Composable
fun MenuItem(
    modifier: Modifier,
    icon: Int,
    enabled: Boolean = true,
    title: String,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier
            .clip(MaterialTheme.shapes.small)
            .debounceClickable(enabled = enabled, onClickRawTime = 250L, onClick = onClick)
            .padding(8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = modifier.wrapContentSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = "menu",
                modifier = Modifier
                    .size(32.dp),
            )
            Text(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth(1f),
                text = title,
                style = MaterialTheme.typography.labelSmall.copy(
                    fontWeight = FontWeight.Normal,
                    color = BlackColor,
                    textAlign = TextAlign.Center,
                ),
            )
        }
    }
}

@Composable
fun MenuLayout(
    modifier: Modifier,
    language: Boolean,
    onClickTranslation: () -> Unit,
    onClickTermsAndData: () -> Unit,
    onClickAbout: () -> Unit,
    onClickFeedback: () -> Unit,
) {
    // Remove Ads is enabled and fully opaque only while ads are active; otherwise it is drawn at
    // 40 % alpha and taps are ignored.
    val enableRemoveAds = AdManager.isAdsActive.collectAsStateWithLifecycle().value
    // Resolved here, outside the click lambda, because stringResource can only be called during
    // composition.
    val disable = stringResource(id = R.string.disable)
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            MenuItem(
                modifier = Modifier
                    .weight(1f)
                    .padding(2.dp),
                icon = R.drawable.ic_language,
                title = stringResource(id = R.string.translation),
                onClick = {
                    // Translation is only offered when enabled, otherwise the reason is shown
                    if (language) onClickTranslation() else DialogStateController.showMessage(disable)
                },
            )
            MenuItem(
                modifier = Modifier
                    .weight(1f)
                    .padding(2.dp)
                    .alpha(if (enableRemoveAds) 1.0f else 0.4f),
                icon = R.drawable.ic_noads,
                title = stringResource(id = R.string.remove_ads),
                enabled = enableRemoveAds,
                onClick = DialogStateController::showConfirmRemoveAdsDialog,
            )
            MenuItem(
                modifier = Modifier
                    .weight(1f)
                    .padding(2.dp),
                icon = R.drawable.ic_privacy,
                title = stringResource(id = R.string.privacy_policy),
                onClick = DialogStateController::showPrivacyPolicyDialog,
            )
        }
        Row(
            modifier = Modifier
                .padding(vertical = 5.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            MenuItem(
                modifier = Modifier
                    .weight(1f)
                    .padding(2.dp),
                icon = R.drawable.ic_department,
                title = stringResource(id = R.string.term_and_data),
                onClick = onClickTermsAndData
            )
            MenuItem(
                modifier = Modifier
                    .weight(1f)
                    .padding(2.dp),
                icon = R.drawable.ic_copyright,
                title = stringResource(id = R.string.about),
                onClick = onClickAbout
            )
            MenuItem(
                modifier = Modifier
                    .weight(1f)
                    .padding(2.dp),
                icon = R.drawable.ic_feedback,
                title = stringResource(id = R.string.feedback),
                onClick = onClickFeedback
            )
        }
    }
}


@Composable
fun HomeRoute(
    modifier: Modifier,
    onClickComics: (String, String, String?, String?) -> Unit,
    onClickMenu: (Boolean) -> Unit,
    onClickContinue: (HistoryDetail) -> Unit,
    onFeedback: () -> Unit,
    onClickAbout: () -> Unit,
    onNavigateToGenres: () -> Unit,
    onClickTranslation: () -> Unit,
    onClickTermsAndData: () -> Unit,
    onSearch: () -> Unit,
) {
    // Each flow is collected with the lifecycle, so collection pauses while the screen is below
    // the started state and the last value is shown on return.
    val viewModel = koinViewModel<HomeScreenViewModel>()
    val popularState = viewModel.popularState.collectAsStateWithLifecycle()
    val historyState = viewModel.historyDetail.collectAsStateWithLifecycle()
    val suggestionState = viewModel.suggestionUiState.collectAsStateWithLifecycle()
    val genresState = viewModel.genresUiState.collectAsStateWithLifecycle()
    val isLogged = viewModel.isLogged.collectAsStateWithLifecycle()
    val ratingState = viewModel.ratingComics.collectAsStateWithLifecycle()
    val newestState = viewModel.newestComics.collectAsStateWithLifecycle()
    val updatedState = viewModel.updatedComics.collectAsStateWithLifecycle()
    val notification = viewModel.notification.collectAsStateWithLifecycle()

    HomeScreen(
        modifier = modifier,
        popularState = popularState.value,
        notification = notification.value,
        isLogged = isLogged.value,
        historyDetail = historyState.value,
        suggestionState = suggestionState.value,
        newestState = newestState.value,
        ratingState = ratingState.value,
        updatedState = updatedState.value,
        genresState = genresState.value,
        onClickComic = { id, name, cover ->
            onClickComics(id, name, cover, null)
        },
        onClickMenu = onClickMenu,
        onClickAbout = onClickAbout,
        onNavigateToGenres = onNavigateToGenres,
        onClickContinue = onClickContinue,
        onFeedback = onFeedback,
        onClickTranslation = onClickTranslation,
        onClickTermsAndData = onClickTermsAndData,
        onSearch = onSearch,
        onClickComics = onClickComics,
    )
}

@Composable
fun HomeScreen(
    modifier: Modifier,
    popularState: ComicsUiState,
    notification: String?,
    isLogged: Boolean,
    historyDetail: HistoryDetail?,
    suggestionState: ComicsUiState,
    newestState: ComicsUiState,
    ratingState: ComicsUiState,
    updatedState: ComicsUiState,
    genresState: GenresUiState,
    onClickComic: (String, String, String?) -> Unit,
    onClickMenu: (Boolean) -> Unit,
    onClickAbout: () -> Unit,
    onNavigateToGenres: () -> Unit,
    onClickContinue: (HistoryDetail) -> Unit,
    onFeedback: () -> Unit,
    onClickTranslation: () -> Unit,
    onClickTermsAndData: () -> Unit,
    onSearch: () -> Unit,
    onClickComics: (String, String, String?, String?) -> Unit,
) {
    val lazyListState = rememberLazyListState()
    // Starts as true, so on first display the continue button shows only the collapsed stop icon
    // until the user scrolls up.
    val isContinueStart = remember { mutableStateOf(true) }
    val comicId = remember { mutableStateOf<String?>(null) }
    val coroutineScope = rememberCoroutineScope()

    LazyListStateEffect(
        state = lazyListState,
        onScroll = { scroll ->
            coroutineScope.launch {
                // cancel is true for Up and Down alike, so the two checks below add nothing beyond
                // the direction itself; NONE leaves both the pending comic id and the button state
                // untouched.
                val cancel = scroll != ScrollDirection.NONE
                if ((scroll == ScrollDirection.Up) && cancel) {
                    // The remembered comic id is cleared only on an upward scroll; a downward
                    // scroll keeps it.
                    comicId.value = null
                }
                // The non-local return out of run skips the assignment on NONE, so a scroll with
                // no direction keeps whatever state the button already shows instead of resetting
                // it.
                isContinueStart.run {
                    value = when {
                        // Scrolling up sets the state to false, which ContinueReading treats as
                        // not stopped and shows the full card; scrolling down sets it to true and
                        // collapses the card to the small stop icon.
                        scroll == ScrollDirection.Up && cancel -> false
                        scroll == ScrollDirection.Down && cancel -> true
                        else -> return@run
                    }
                }
            }
        },
        null,
    )

    Box(
        modifier = modifier
            .topAppBarPadding()
            .navigationBarsPadding()
            .bottomNavigationBarPadding()
            .statusBarsPadding(),
    ) {
        LazyColumn(
            state = lazyListState,
            modifier = Modifier,
        ) {
            /**
             * Biểu ngữ Outstanding
             */
            item(
                key = OutstandingKey,
                contentType = 1,
            ) {
                OutstandingBanner(
                    modifier = Modifier.padding(buttonPadding),
                    isLogged = isLogged,
                    comicState = popularState,
                    onClickMenu = onClickMenu,
                    onClickTranslation = onClickTranslation,
                    onClickTermsAndData = onClickTermsAndData,
                    onFeedback = onFeedback,
                    onClickAbout = onClickAbout,
                )
            }

            /**
             * Dãy tìm kiếm
             */
            item(
                key = RecommendedKey,
                contentType = 1,
            ) {
                Row(
                    modifier = Modifier
                        .padding(
                            top = 10.dp,
                            start = 10.dp,
                            end = 10.dp
                        )
                        .fillMaxWidth()
                        .height(buttonPaddingHeight)
                        .graphicsLayer { alpha = 0.99F },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    SearchBarCustom(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                        onClick = onSearch,
                        iconSize = height24dp
                    )
                }
            }

            /**
             * Biểu ngữ nút chọn thể loại
             */
            item(
                key = RecentKey,
                contentType = 1,
            ) {
                CategoriesBanner(
                    genresState = genresState,
                    historyDetail = historyDetail,
                    onNavigateToGenres = onNavigateToGenres,
                    onClickContinue = onClickContinue,
                    notification = notification
                )
            }

            item(
                key = PopularKey,
                contentType = 2,
            ) {
                HorizontalComics(
                    title = stringResource(id = R.string.label_best_popular),
                    comicsUiState = popularState,
                    dataSize = 3,
                    categoryId = "popular",
                    onClickComics = onClickComics,
                )
            }

            /**
             * Nối tiếp phiên truyện
             */
            if (isLogged) {
                horizontalComics(
                    title = R.string.label_suggestion,
                    sessions = Sessions.SUGGESTION,
                    explicitContent = true,
                    data = suggestionState,
                    onClickComic = onClickComic,
                    onSeeMore = onNavigateToGenres,
                )
            }

            horizontalComics(
                title = R.string.label_newest,
                sessions = Sessions.NEWEST,
                explicitContent = false,
                data = newestState,
                onClickComic = onClickComic,
                onSeeMore = onNavigateToGenres,
            )

            horizontalComics(
                title = R.string.label_updated,
                sessions = Sessions.UPDATED,
                explicitContent = false,
                data = updatedState,
                onClickComic = onClickComic,
                onSeeMore = onNavigateToGenres,
            )

            horizontalComics(
                title = R.string.label_rating,
                sessions = Sessions.RATING,
                explicitContent = true,
                data = ratingState,
                onClickComic = onClickComic,
                onSeeMore = onNavigateToGenres,
            )

            item(
                key = SeemoreKey,
                contentType = 1,
            ) {
                GenresHome(
                    genresState = genresState,
                    onNavigateToGenres = onNavigateToGenres,
                )

                // The ads area shares one list item with the genres block, so both are composed,
                // recycled and keyed together under SeemoreKey.
                HomeAdsArea()
            }
        }
        // Vẽ icon lên trên cùng
        ContinueReading(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(end = PARENT_PADDING, bottom = 20.dp)
                .align(Alignment.BottomEnd),
            historyDetail = historyDetail,
            isContinueStopped = isContinueStart.value,
            onClick = onClickContinue,
        )
    }
}

/**
 * Adds two list items per section, a header row and a horizontal content row, both reading the
 * same ComicsUiState.
 */
fun LazyListScope.horizontalComics(
    title: Int,
    sessions: Sessions,
    explicitContent: Boolean,
    data: ComicsUiState,
    onClickComic: (String, String, String?) -> Unit,
    onSeeMore: () -> Unit,
) {
    // Keys are derived from the session name, so each Sessions value may be used at most once per
    // list; reusing one would give two items the same key, which LazyColumn rejects at runtime.
    item(
        key = "${sessions.name}_TITLE",
    ) {
        SuggestionLikeRecent(
            title = stringResource(id = title),
            suggestionState = data,
            onSeeMore = onSeeMore,
        )
    }

    item(
        key = "${sessions.name}_CONTENT",
    ) {
        HorizontalComicsUI(
            comicsUiState = data,
            explicitContent = explicitContent,
            onClickComic = onClickComic,
        )
    }
}
