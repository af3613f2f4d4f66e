/*
 * Builds the home screen in Jetpack Compose. HomeRoute gets HomeScreenViewModel from Koin,
 * collects its state flows with lifecycle awareness and passes plain values and navigation lambdas
 * to HomeScreen, so HomeScreen never touches the view model. HomeScreen lays out one LazyColumn of
 * keyed sections and draws the floating ContinueReading button over its bottom end corner. Scroll
 * direction reported by LazyListStateEffect flips isExpandContinueReading, which picks between
 * ContinueReading's full card and its small stop icon. The horizontalComics and comicsRowItems
 * extensions add the title and card items shared by the rating, newest and updated rows.
 */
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

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import com.gartevik.ecomic.common.goToFanpage
import com.gartevik.ecomic.common.openCustomTab
import com.gartevik.ecomic.common.sendMail
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.ui.components.ComicCardHorizontal
import com.gartevik.ecomic.ui.components.ErrorView
import com.gartevik.ecomic.ui.components.FooterView
import com.gartevik.ecomic.ui.components.HorizontalGenre
import com.gartevik.ecomic.ui.components.LoadingComicCardHorizontalItem
import com.gartevik.ecomic.ui.components.ReadingContinueComicItem
import com.gartevik.ecomic.ui.components.TitleView
import com.gartevik.ecomic.ui.components.TrendingView
import com.gartevik.ecomic.ui.components.search
import com.gartevik.ecomic.ui.components.toTimeAgo
import com.gartevik.ecomic.ui.theme.RedColor
import kotlinx.coroutines.Job

import org.koin.compose.viewmodel.koinViewModel

/**
 * Floating continue-reading button. The outer AnimatedVisibility slides the whole control in from
 * the right edge when historyDetail becomes non-null, and back out when it becomes null, over 150
 * ms. The `{ it }` lambdas use the full measured width as the offset. Inside, AnimatedContent
 * swaps between the expanded card and a stop icon, keyed on isContinueStopped. Only the expanded
 * card is clickable; it passes the current history entry to onClick.
 */
@Composable
fun ContinueReading(
    modifier: Modifier,
    historyDetail: HistoryDetail?,
    isContinueStopped: Boolean,
    onClick: (HistoryDetail) -> Unit,
) {
    AnimatedVisibility(
        visible = historyDetail != null,
        modifier = modifier,
        enter = slideInHorizontally(animationSpec = tween(durationMillis = 150)) { it },
        exit = slideOutHorizontally(
            animationSpec = tween(durationMillis = 150),
        ) { it }
    ) {
        // When collapsing (targetState true), the icon enters from Start and the card leaves
        // toward End. When expanding, both directions reverse, so the two states always move
        // opposite ways. SizeTransform(clip = false) animates the size change without clipping the
        // content to the in-between bounds. contentKey returns the Boolean itself, so only a real
        // state flip starts a transition.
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
                // The lambda parameter shadows the function parameter, so this branch follows the
                // state AnimatedContent is currently drawing. During a transition, that can differ
                // from the value passed in. The same ButtonStopContinue copy, with 25 dp end
                // corners, is used for both the shadow and the clip, so the shadow follows the
                // clipped outline. The shadow comes before the clip so it is not cut away.
                Row(
                    modifier = Modifier
                        .height(Dimens.GENRE_CHIPS_WIDTH.dp)
                        .shadow(elevation = 16.dp, shape = ButtonStopContinue.copy(topEnd = CornerSize(25.dp), bottomEnd = CornerSize(25.dp)))
                        .clip(shape = ButtonStopContinue.copy(topEnd = CornerSize(25.dp), bottomEnd = CornerSize(25.dp)))
                        .background(GhostWhite)
                        .debounceClickable {
                            // historyDetail can already be null while the exit slide is still
                            // running. A tap at that moment does nothing instead of calling
                            // onClick.
                            historyDetail?.let { onClick(it) }
                        },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Dark left segment with the eye icon and the title. padding(end = 12.dp)
                    // comes before clip and background, so the dark fill stops 12 dp short and the
                    // row's GhostWhite shows as a gap before the cover. The second padding only
                    // insets the content. zIndex(1f) draws this box above the cover image next to
                    // it. animateEnterExit slides it 40 px in from the left whenever this content
                    // enters.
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
                        // Stacks the fixed label above the comic title.
                        Column(
                            modifier = Modifier
                        ) {
                            Text(
                                text = stringResource(R.string.label_continue_reading_chapter),
                                style = MaterialTheme.typography.labelSmall.copy(
                                    color = GhostWhite,
                                )
                            )
                            // RecalculateTextSize gets the title and the base labelMedium style,
                            // with autoReduceTextSize set. It hands a style to its content lambda,
                            // which the inner Text uses as `it`.
                            RecalculateTextSize(
                                "${historyDetail?.comic?.title}",
                                style = MaterialTheme.typography.labelMedium.copy(
                                    color = GhostWhite,
                                ),
                                contentAlignment = Alignment.Start,
                                autoReduceTextSize = true
                            ) {
                                // Kept to one line; any fitting comes only from the style
                                // RecalculateTextSize supplies.
                                Text(
                                    text = "${historyDetail?.comic?.title}",
                                    maxLines = 1,
                                    style = it,
                                )
                            }
                        }
                    }

                    // Coil's ImageRequest.Builder needs an Android Context, read here from the
                    // composition.
                    val context = LocalContext.current
                    // The request loads the cover URL with a 500 ms crossfade and all three Coil
                    // cache levels enabled. allowHardware(false) makes Coil decode into software
                    // bitmaps instead of hardware bitmaps.
                    val imageRequest = ImageRequest.Builder(context)
                        .data(historyDetail?.comic?.cover)
                        .crossfade(500)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .networkCachePolicy(CachePolicy.ENABLED)
                        .allowHardware(false)
                        .build()

                    // Square cover of CONTINUE_READ_WIDTH dp, cropped to fill. The Subcompose
                    // variant lets loading and error be full composables. Loading shows a plain
                    // ComicMediumLoading box. Error shows the same box with a centered placeholder
                    // icon tinted BorderBoxColor.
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
                // Collapsed form: a 34 dp red circle with the stop icon. The final padding(5.dp)
                // shrinks the drawn icon inside the circle. The 4 dp start padding sits outside
                // the circle. This form has no click handler; it only marks that the card is
                // collapsed.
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

/**
 * One menu tile: a 32 dp icon above a centered label. clip comes before debounceClickable, so the
 * press feedback stays inside the small shape. The 8 dp padding comes after it, so the padded area
 * is tappable too. enabled and a debounceInterval of 250L are passed to debounceClickable. Any
 * dimming of a disabled tile is left to the caller, as MenuLayout does with alpha. The caller's
 * modifier is also applied to the inner Column through wrapContentSize.
 */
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
            .debounceClickable(enabled = enabled, debounceInterval = 250L, onClick = onClick)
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
            // fillMaxWidth together with TextAlign.Center keeps labels that wrap to several lines
            // centered under the icon.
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

/**
 * Two rows of three equally weighted tiles. The first row holds translation, remove ads and
 * privacy policy; the second holds terms and data, about and feedback. Translation, terms, about
 * and feedback go to the caller's lambdas. Remove ads and privacy policy get their handlers from
 * dialog actions built on DialogStateController. HomeScreen passes its isLogged value as the
 * language flag.
 */
@Composable
fun MenuLayout(
    modifier: Modifier,
    language: Boolean,
    onClickTranslation: () -> Unit,
    onClickTermsAndData: () -> Unit,
    onClickAbout: () -> Unit,
    onClickFeedback: () -> Unit,
) {
    // Reads AdManager.isAdsActive as lifecycle-aware state. While it is false, the remove-ads tile
    // is disabled and drawn at 40 % alpha, and the menu recomposes when the flag changes.
    val enableRemoveAds = AdManager.isAdsActive.collectAsStateWithLifecycle().value
    // stringResource is a composable call, so the message is resolved here during composition. The
    // translation click lambda cannot call it and uses this value instead.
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
            // ConfirmRemoveAdsDialogAction runs during composition, and what it returns becomes
            // this tile's onClick. That is why the call is passed directly rather than wrapped in
            // a lambda.
            MenuItem(
                modifier = Modifier
                    .weight(1f)
                    .padding(2.dp)
                    .alpha(if (enableRemoveAds) 1.0f else 0.4f),
                icon = R.drawable.ic_noads,
                title = stringResource(id = R.string.remove_ads),
                enabled = enableRemoveAds,
                onClick = ConfirmRemoveAdsDialogAction(DialogStateController),
            )
            // Same pattern as remove ads: the value returned by PrivacyPolicyDialogAction is the
            // click handler.
            MenuItem(
                modifier = Modifier
                    .weight(1f)
                    .padding(2.dp),
                icon = R.drawable.ic_privacy,
                title = stringResource(id = R.string.privacy_policy),
                onClick = PrivacyPolicyDialogAction(DialogStateController),
            )
        }
        // Second row of tiles, with 5 dp of vertical padding to separate it from the first row.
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


/**
 * Stateful entry point for the home destination. It collects the view model's flows and converts
 * navigation callbacks into the shapes HomeScreen expects. HomeScreen's parameters take plain
 * values, so previews or tests can call HomeScreen directly without a view model.
 */
@Composable
fun HomeRoute(
    modifier: Modifier,
    onNavigateToComicDetail: (Long, String, String, String) -> Unit,
    onNavigateToComics: (GenreEntity) -> Unit,
    onNavigateToReader: (HistoryDetail) -> Unit,
    onNavigateToSearch: () -> Unit,
    onNavigateToHistory: () -> Unit,
    onNavigateToGenres: (RepositoryType) -> Unit,
    onNavigateToPurchases: () -> Unit,
    onNavigateToSelectSource: () -> Unit,
    onNavigateToComicsDownloaded: () -> Unit,
) {
    // koinViewModel resolves HomeScreenViewModel through Koin. The instance is kept by the
    // surrounding ViewModelStoreOwner, so it survives recomposition.
    val viewModel = koinViewModel<HomeScreenViewModel>()
    // Each flow is collected with collectAsStateWithLifecycle, so collection pauses while the
    // lifecycle is below STARTED. The values are read below when calling HomeScreen, so any change
    // recomposes HomeRoute.
    val popularState = viewModel.popularState.collectAsStateWithLifecycle()
    val historyState = viewModel.historyDetail.collectAsStateWithLifecycle()
    val suggestionState = viewModel.suggestionUiState.collectAsStateWithLifecycle()
    val genresState = viewModel.genresUiState.collectAsStateWithLifecycle()
    val isLogged = viewModel.isLogged.collectAsStateWithLifecycle()
    val ratingState = viewModel.ratingComics.collectAsStateWithLifecycle()
    val newestState = viewModel.newestComics.collectAsStateWithLifecycle()
    val updatedState = viewModel.updatedComics.collectAsStateWithLifecycle()
    val notification = viewModel.notification.collectAsStateWithLifecycle()
    // Kept so the about, feedback and terms callbacks can start activities from the current
    // Context.
    val context = LocalContext.current

    // The about, feedback and terms links read ECRemoteConfig when the tile is tapped, not when
    // composing. Each tap therefore uses the current value for its key. The genres shortcut always
    // asks for RepositoryType.COMIC. onClickComicDetail turns a null id into -1L before
    // navigating.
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
        // A comic card knows no branch, so comic detail opens its default one.
        onClickComic = { comic, _, _ ->
            onNavigateToComicDetail(comic.id, comic.webUrl, comic.comicSource, "Unknown")
        },
        onClickHistory = onNavigateToHistory,
        onClickAbout = { context.goToFanpage(ECRemoteConfig.getString("fan_page_facebook_id")) },
        onNavigateToGenres = { onNavigateToGenres(RepositoryType.COMIC) },
        onClickContinue = onNavigateToReader,
        onFeedback = { context.sendMail(ECRemoteConfig.getString("support_mail")) },
        onClickTranslation = onNavigateToSelectSource,
        onClickTermsAndData = { context.openCustomTab(ECRemoteConfig.getString("official_website")) },
        onSearch = onNavigateToSearch,
        onClickComicDetail = { id, webUrl, source, branch -> onNavigateToComicDetail(id ?: -1L, webUrl, source, branch) },
        onNavigateToComics = onNavigateToComics,
    )
}

/**
 * Stateless apart from scroll state and the expand flag of the floating button. All data arrives
 * as parameters and every user action leaves through a callback.
 */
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
    onClickComic: (ComicEntity, Int, Sessions) -> Unit,
    onClickHistory: () -> Unit,
    onClickAbout: () -> Unit,
    onNavigateToGenres: () -> Unit,
    onClickContinue: (HistoryDetail) -> Unit,
    onFeedback: () -> Unit,
    onClickTranslation: () -> Unit,
    onClickTermsAndData: () -> Unit,
    onSearch: () -> Unit,
    onClickComicDetail: (Long?, String, String, String) -> Unit,
    onNavigateToComics: (GenreEntity) -> Unit,
) {
    // The same LazyListState drives the LazyColumn and is watched by LazyListStateEffect, so
    // scroll direction is measured on this list.
    val lazyListState = rememberLazyListState()
    // Starts expanded; scrolling collapses the continue button to the small stop icon and it
    // expands again 500 ms after the scrolling stops.
    val isExpandContinueReading = remember { mutableStateOf(true) }
    // The Job sits in remembered state so it outlives a single scroll callback. It is handed to
    // handleScrollDirection with the scope and the expand flag on every reported direction.
    val expandContinueReadingJob = remember { mutableStateOf<Job?>(null) }
    // Coroutines launched from this scope are cancelled when HomeScreen leaves the composition.
    // Any pending re-expand goes with them.
    val coroutineScope = rememberCoroutineScope()

    // Each change of scroll direction is forwarded to handleScrollDirection, which works on the
    // shared expand state.
    LazyListStateEffect(
        lazyListState = lazyListState,
        onScrollDirection = { direction ->
            handleScrollDirection(direction, coroutineScope, expandContinueReadingJob, isExpandContinueReading)
        },
    )

    // A Box lets ContinueReading overlap the list. The inset and bar paddings keep both the list
    // and the button clear of the app bar, status bar and navigation bar.
    Box(
        modifier = modifier
            .topAppBarPadding()
            .navigationBarsPadding()
            .bottomNavigationBarPadding()
            .statusBarsPadding(),
    ) {
        // The order of the items here is the on-screen order of the sections.
        LazyColumn(
            state = lazyListState,
            modifier = Modifier,
        ) {
            // The notification item exists only while the message is non-null, so a null value
            // removes the section entirely.
            notification?.let { message ->
                item(key = Sessions.NOTIFICATION) {
                    Text(
                        text = message,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = PARENT_PADDING, vertical = 8.dp),
                        style = MaterialTheme.typography.bodyMedium,
                        color = RedColor,
                    )
                }
            }
            // The search extension adds the search entry under Sessions.SEARCH, with onSearch as
            // its action.
            search(
                R.string.label_search,
                Sessions.SEARCH,
                onSearch,
            )
            // The popular banner: a pager over the popular comics.
            item(key = Sessions.TRENDING) {
                // Until popularState is Success, TrendingView gets an empty list. The banner item
                // is therefore present in every state.
                TrendingView(
                    comics = if (popularState is ComicsUiState.Success) popularState.comics else emptyList(),
                    onItemClick = onClickComic,
                )
            }
            // Keys must be unique within the LazyColumn, because Compose rejects duplicates.
            // Sections that add several items build string keys from the Sessions name plus a
            // suffix, such as "MENU_CONTENT".
            item(key = Sessions.MENU.name + "_CONTENT") {
                // isLogged is passed as MenuLayout's language flag, which decides whether
                // translation opens or shows the disabled message.
                MenuLayout(
                    Modifier
                        .padding(horizontal = PARENT_PADDING, vertical = 20.dp)
                        .fillMaxWidth(),
                    isLogged,
                    onClickTranslation,
                    onClickTermsAndData,
                    onClickAbout,
                    onFeedback,
                )
            }
            // Continue reading: the latest history entry, shown only while one exists.
            item(key = Sessions.HISTORY) {
                // The item always exists; AnimatedVisibility fades it in and out. The inner null
                // check gives the smart cast. During the fade-out historyDetail is already null,
                // so the column is empty while it fades.
                AnimatedVisibility(
                    visible = historyDetail != null,
                    modifier = Modifier.fillMaxWidth(),
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    if (historyDetail != null) {
                        Column(modifier = Modifier.fillMaxWidth()) {
                            TitleView(
                                Modifier.fillMaxWidth(),
                                R.drawable.ic_next_eye,
                                stringResource(R.string.label_continue_reading_chapter),
                                onClickHistory,
                            )
                            // The history entry goes to ReadingContinueComicItem together with the
                            // comic-detail and continue-reading callbacks.
                            ReadingContinueComicItem(historyDetail, onClickComicDetail, onClickContinue)
                        }
                    }
                }
            }
            // Suggestions: hidden, title included, until they have loaded.
            item(key = Sessions.SUGGESTION) {
                // Same pattern as continue reading: the keyed item stays in the list, and
                // visibility follows whether suggestions are in the Success state.
                AnimatedVisibility(
                    visible = suggestionState is ComicsUiState.Success,
                    modifier = Modifier.fillMaxWidth(),
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            TitleView(
                                Modifier.weight(1f),
                                R.drawable.ic_gratitude_heart,
                                stringResource(R.string.label_suggestion),
                            )
                        }
                        // The repeated type check gives the smart cast to Success. When the state
                        // leaves Success, the row drops out at once and only the title fades.
                        if (suggestionState is ComicsUiState.Success) {
                            LazyRow(contentPadding = PaddingValues(horizontal = 10.dp)) {
                                // Suggestions use the small cards. Taps report Sessions.SUGGESTION
                                // as the section.
                                comicsRowItems(suggestionState.comics, false, Sessions.SUGGESTION, onClickComic)
                            }
                        }
                    }
                }
            }
            // Only the ratings row uses the large cards; newest and updated use the small ones.
            horizontalComics(
                title = R.string.title_user_ratings,
                sessions = Sessions.RATING,
                explicitContent = true,
                data = ratingState,
                onClickComic = onClickComic,
                onSeeMore = { onNavigateToComics(catalogGenre(CatalogType.RATING)) },
            )
            // Each horizontalComics call adds two items, a title and a content row. The "see more"
            // action opens the comics list through the catalog genre for CatalogType.NEWEST.
            horizontalComics(
                title = R.string.home_new_update,
                sessions = Sessions.NEWEST,
                explicitContent = false,
                data = newestState,
                onClickComic = onClickComic,
                onSeeMore = { onNavigateToComics(catalogGenre(CatalogType.NEWEST)) },
            )
            // Same as the newest row, but backed by updatedState and catalog type UPDATED.
            horizontalComics(
                title = R.string.title_latest_updated,
                sessions = Sessions.UPDATED,
                explicitContent = false,
                data = updatedState,
                onClickComic = onClickComic,
                onSeeMore = { onNavigateToComics(catalogGenre(CatalogType.UPDATED)) },
            )
            // Passing null instead of onNavigateToGenres turns off the title's see-more action
            // until genres have loaded.
            item(key = Sessions.GENRES.name + "_TITLE") {
                TitleView(
                    Modifier,
                    R.drawable.ic_trending_up,
                    stringResource(R.string.genres),
                    if (genresState is GenresUiState.Success) onNavigateToGenres else null,
                )
            }
            // The row always exists. With GenresUiState.Success there is one HorizontalGenre per
            // genre, together with its index. Any other state shows five gray 80 by 100 dp boxes.
            item(key = Sessions.GENRES.name + "_CONTENT") {
                LazyRow(contentPadding = PaddingValues(horizontal = 10.dp)) {
                    if (genresState is GenresUiState.Success) {
                        itemsIndexed(genresState.genres) { index, genre ->
                            HorizontalGenre(Modifier, index, genre, onNavigateToComics)
                        }
                    } else {
                        // Placeholder boxes while the genres are loading
                        items(List(5) { it }) {
                            Box(
                                modifier = Modifier
                                    .width(80.dp)
                                    .height(100.dp)
                                    .clip(MaterialTheme.shapes.medium)
                                    .background(Color.Gray, shape = RectangleShape)
                                    .padding(5.dp)
                            )
                        }
                    }
                }
            }
            // The footer is the last item of the list; ContinueReading is drawn over the list, not
            // inside it.
            item(key = Sessions.FOOTER) {
                FooterView(Modifier.fillMaxWidth())
            }
        }
        // Vẽ icon lên trên cùng
        ContinueReading(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(end = PARENT_PADDING, bottom = 20.dp)
                .align(Alignment.BottomEnd),
            historyDetail = historyDetail,
            isContinueStopped = !isExpandContinueReading.value,
            onClick = onClickContinue,
        )
    }
}

/**
 * The genre that stands for a catalog in the comics list: its key is the negated ordinal of the
 * catalog type, which navigateToComics maps back to the catalog.
 */
private fun catalogGenre(catalogType: CatalogType): GenreEntity =
    GenreEntity(key = (-catalogType.ordinal).toString(), name = catalogType.name)

/**
 * Adds a comic row as two keyed items. For Sessions.RATING the keys are "RATING_TITLE" and
 * "RATING_CONTENT", so each Sessions value may be used by only one call. explicitContent picks the
 * large cards and the matching large loading placeholders.
 */
fun LazyListScope.horizontalComics(
    title: Int,
    sessions: Sessions,
    explicitContent: Boolean,
    data: ComicsUiState,
    onClickComic: (ComicEntity, Int, Sessions) -> Unit,
    onSeeMore: () -> Unit,
) {
    // The title's see-more action is passed only in Success. In Loading, NoData or Error it
    // receives null.
    item(
        key = "${sessions.name}_TITLE",
    ) {
        TitleView(
            Modifier,
            R.drawable.ic_trending_up,
            stringResource(title),
            if (data is ComicsUiState.Success) onSeeMore else null,
        )
    }

    item(
        key = "${sessions.name}_CONTENT",
    ) {
        // Success and Loading share one LazyRow. NoData and Error both fall through to the same
        // error message, with no retry action.
        when (data) {
            is ComicsUiState.Success,
            is ComicsUiState.Loading -> {
                LazyRow(contentPadding = PaddingValues(horizontal = 10.dp)) {
                    // Success shows one card per comic. Loading shows five placeholder cards, so
                    // the row keeps its height while data arrives.
                    if (data is ComicsUiState.Success) {
                        comicsRowItems(data.comics, explicitContent, sessions, onClickComic)
                    } else {
                        // Placeholder cards while the list is loading
                        items(List(5) { it }) {
                            // largeSize follows explicitContent, so the placeholders match the
                            // size of the cards that will replace them.
                            LoadingComicCardHorizontalItem(largeSize = explicitContent)
                        }
                    }
                }
            }
            is ComicsUiState.NoData,
            is ComicsUiState.Error -> {
                // A full-width message with 20 dp of vertical padding. It uses the
                // no_content_found text for both NoData and Error, in RedColor.
                ErrorView(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(vertical = 20.dp),
                    0.dp,
                    message = stringResource(R.string.no_content_found),
                    textColor = RedColor,
                )
            }
        }
    }
}

/**
 * One card per comic of a row; useLargeCard picks the large card. A tap reports the comic, its
 * place in the row and the row's section.
 */
private fun LazyListScope.comicsRowItems(
    items: List<ComicEntity>,
    useLargeCard: Boolean,
    sessions: Sessions,
    onItemClick: (ComicEntity, Int, Sessions) -> Unit,
) {
    // Items are keyed by comic id, so ids must be unique within one list; a LazyRow rejects
    // duplicate keys. The card's own click arguments are ignored. The tap re-reports the original
    // item, its index and the row's section. For example, the third card of the ratings row calls
    // onItemClick(item, 2, Sessions.RATING).
    itemsIndexed(items, key = { _, item -> item.id }) { index, item ->
        // timeUpdate() can be null. In that case toTimeAgo gives an empty string.
        ComicCardHorizontal(
            sourceId = item.id,
            largeSize = useLargeCard,
            comicSource = item.comicSource,
            webUrl = item.webUrl,
            cover = item.cover,
            name = item.title,
            updateTime = item.timeUpdate().toTimeAgo(),
            genres = item.genres,
            description = item.description,
            onItemClick = { _, _, _ -> onItemClick(item, index, sessions) },
        )
    }
}
