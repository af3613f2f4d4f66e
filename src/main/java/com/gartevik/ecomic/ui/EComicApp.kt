/*
 * Builds the app's root Compose screen: EComicApp reads state flows from EComicAppViewModel,
 * AdManager, AppState and DialogStateController, draws the app-wide dialogs, and then places
 * EComicAppContent inside an ECScaffold. Dialogs that screens open reach this code as DialogState
 * values from DialogStateController, so each dialog composable here only renders the state it is
 * given. A single remembered SnackbarHostState is shared by HandleEvents, SnackbarEffect, the
 * remove-ads confirm callback and the scaffold's snackbar host. The rest of the code is the bottom
 * bar with its offline strip, a badged icon wrapper, and small dialog helpers such as padding, a
 * colour, a spacer and a parser that bolds text between "**" pairs.
 */
package com.gartevik.ecomic.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavDestination
import com.gartevik.ecomic.ForceMoveAppDialog
import com.gartevik.ecomic.ForceUpdateDialog
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.common.goToMarket
import com.gartevik.ecomic.firebaseservices.remoteconfigs.EComicRemoteConfig
import com.gartevik.ecomic.ui.app.AppState
import com.gartevik.ecomic.ui.app.DialogStateController
import com.gartevik.ecomic.ui.app.SnackbarEffect
import com.gartevik.ecomic.ui.navigation.TopLevelDestination
import com.gartevik.ecomic.ui.base.HandleEvents
import com.gartevik.ecomic.ui.components.DialogConfirmRewardedAds
import com.gartevik.ecomic.ui.components.DialogPrivacyPolicyLayout
import com.gartevik.ecomic.ui.components.DialogRatingApp
import com.gartevik.ecomic.ui.components.DialogState
import com.gartevik.ecomic.ui.components.DialogProgressLoading
import com.gartevik.ecomic.ui.components.UsDialog
import com.gartevik.ecomic.ui.components.ECScaffold
import com.gartevik.ecomic.ui.components.rememberDialogState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

@Composable
fun RequestNotificationPermission(context: Context) {
    // The permission result is ignored; the launcher is only used to show the system prompt.
    val permissionState = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = {
        }
    )
    // SideEffect runs after every successful composition of this function, so the check repeats on
    // each recomposition. The prompt is launched only while the permission is still missing.
    SideEffect {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so on older
        // devices nothing is checked or requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val isGranted = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            if (!isGranted) {
                permissionState.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }
}

private fun onForceCloseRateApp(
    viewModel: EComicAppViewModel,
    forceCloseRateApp: MutableState<Boolean>
) {
    // The time is saved first, and then the local flag hides the dialog at once, without waiting
    // for showRateApp to change.
    viewModel.saveRateAppTime()
    forceCloseRateApp.value = true
}

private fun onRemoveAdsConfirm(context: Context, viewModel: EComicAppViewModel) {
    // Opens the store page before the ad-removal choice is saved.
    context.goToMarket()
    viewModel.saveRemoveAds()
}

@Composable
fun DialogConfirmRemoveAds(
    state: DialogState = rememberDialogState(),
    onConfirm: (String, String?) -> Unit
) {
    // The message and the title both embed the same AdManager.adRemoveMinutes() value. The message
    // is what onConfirm receives, and the title is what the dialog shows.
    val message = stringResource(R.string.msg_request_watch_ads, AdManager.adRemoveMinutes())
    val title = stringResource(R.string.title_remove_ads_minutes, AdManager.adRemoveMinutes())
    // The click lambda is rebuilt only when onConfirm or message changes. It always passes a null
    // action label.
    val onClick: () -> Unit = remember(onConfirm, message) {
        { onConfirm(message, null) }
    }
    DialogConfirmRewardedAds(
        dialogState = state,
        content = title,
        onRewarded = onClick
    )
}

@Composable
fun DialogPrivacyPolicy(state: DialogState = rememberDialogState()) {
    if (state.isShown()) {
        // The remote-config key depends on the system theme, so dark mode reads a separate policy
        // text.
        val key = if (isSystemInDarkTheme()) {
            "privacy_policy_dark"
        } else {
            "privacy_policy"
        }
        val message: String = EComicRemoteConfig.getString(key, "")
        // The dismiss lambda only hides the state it was given, and it is re-created only when
        // that state instance changes.
        val onDismiss: () -> Unit = remember(state) {
            { state.hide() }
        }
        DialogPrivacyPolicyLayout(
            content = message,
            onDismiss = onDismiss
        )
    }
}

@Composable
fun DialogRemoveAdsInfo(state: DialogState) {
    UsDialog(
        state = state
    ) {
        // The context is read here because buildAnnotatedString's builder below is not composable,
        // so stringResource cannot be called inside it.
        val context = LocalContext.current
        Column(
            modifier = Modifier.padding(contentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer16()
            Text(
                text = stringResource(id = R.string.title_watch_ads_info_unit),
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onSurface
            )
            Spacer16()
            // The minutes_1 string is formatted with the free ad-removal minutes and drawn in the
            // warning colour.
            Text(
                text = stringResource(R.string.minutes_1).format(AdManager.adRemoveMinutesFree()),
                style = MaterialTheme.typography.titleMedium,
                color = toastErrorTextColor
            )
            Spacer16()
            val spanStyle = SpanStyle(fontWeight = FontWeight.Bold)
            val msgHighlight: AnnotatedString = buildAnnotatedString {
                // The minutes_2 string takes two numbers, first the free minutes and then the
                // rewarded minutes. After formatting, the "**" markers are turned into bold spans.
                val marked = context
                    .getString(R.string.minutes_2)
                    .format(AdManager.adRemoveMinutesFree(), AdManager.adRemoveMinutes())
                    .hightLightedMarkdownText()
                append(marked)
                // The bold style runs from 0 to the builder's length, so it covers all of the
                // appended text.
                addStyle(spanStyle, 0, length)
            }
            Text(
                text = msgHighlight,
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurface
            )
            Spacer16()
        }
    }
}

@Composable
fun EComicApp(appState: AppState) {
    // The view model comes from Koin and stays scoped to the current ViewModelStoreOwner.
    val viewModel: EComicAppViewModel = koinViewModel()
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val scaffoldSnackbarHostState = remember { SnackbarHostState() }

    // The view model's one-off events are handled here, and its snackbar messages go to the same
    // host that the scaffold shows.
    HandleEvents(
        viewModel = viewModel,
        showSnackbar = scaffoldSnackbarHostState::showSnackbar
    )
    // The messages the view models send through SnackbarManager.
    SnackbarEffect(scaffoldSnackbarHostState)

    val notificationCount by viewModel.newChapterCount.collectAsStateWithLifecycle()
    val isCopyRightShown by viewModel.copyRightShown.collectAsStateWithLifecycle()
    val showRateApp by viewModel.showRateApp.collectAsStateWithLifecycle()
    val currentUser by viewModel.currentUser.collectAsStateWithLifecycle()
    // This reads .value instead of delegating with by, so activeAds is a plain Boolean snapshot
    // for this composition.
    val activeAds = AdManager.isAdsActive.collectAsStateWithLifecycle().value
    val isOfflineState by appState.isOffline.collectAsStateWithLifecycle()

    // This flag is remembered across recompositions only. It lets the rating dialog close
    // immediately after the user chooses to close it.
    val forceCloseRateApp = remember { mutableStateOf(false) }
    val loadingState by viewModel.loadingState.collectAsStateWithLifecycle()
    // The screens' view models show their loading through DialogStateController.
    val loadingDialogState by DialogStateController.loadingDialogState.collectAsStateWithLifecycle()

    // The loading overlay shows while either the app view model or DialogStateController reports
    // loading.
    DialogProgressLoading(loadingState || loadingDialogState.isShow)

    // The remove-ads info, confirm and privacy policy dialogs are the ones DialogStateController
    // opens from the screens (the home menu, the top bar).
    val dialogRemoveAdsInfoState = DialogStateController.infoRemoveAdsDialogState.collectAsStateWithLifecycle().value
    // The remove-ads info dialog is composed on every pass; its DialogState decides whether it is
    // visible.
    DialogRemoveAdsInfo(dialogRemoveAdsInfoState)

    // region Handle first open app
    if (!isCopyRightShown) {
        // The same theme-based key choice is used as in DialogPrivacyPolicy.
        val copyRightKey = if (isSystemInDarkTheme()) {
            "privacy_policy_dark"
        } else {
            "privacy_policy"
        }
        val privacyPolicyText = EComicRemoteConfig.getString(copyRightKey, "")
        DialogPrivacyPolicyLayout(
            content = privacyPolicyText,
            onDismiss = viewModel::saveDialogCopyRightShown
        )
    }
    // The dialog needs both the view model's showRateApp and the local flag still false.
    if (showRateApp && !forceCloseRateApp.value) {
        // The first callback closes the dialog and saves the time. The second opens the store and
        // saves the remove-ads choice.
        DialogRatingApp(
            {
                onForceCloseRateApp(viewModel, forceCloseRateApp)
            },
            {
                onRemoveAdsConfirm(context, viewModel)
            }
        )
    }
    // endregion

    val dialogConfirmRemoveAdsState = DialogStateController.confirmRemoveAdsDialogState.collectAsStateWithLifecycle().value
    // The lambda is rebuilt on every recomposition. showSnackbar suspends until the snackbar is
    // dismissed, so it runs in its own coroutine.
    val onConfirmPress: (String, String?) -> Unit = { msg, actionLabel ->
        coroutineScope.launch(Dispatchers.IO) {
            scaffoldSnackbarHostState.showSnackbar(msg, actionLabel)
        }
    }
    DialogConfirmRemoveAds(dialogConfirmRemoveAdsState, onConfirmPress)

    val dialogPrivacyPolicyState = DialogStateController.privacyPolicyDialogState.collectAsStateWithLifecycle().value
    DialogPrivacyPolicy(dialogPrivacyPolicyState)

    // These dialogs and the permission request take no parameters from this function. They are
    // composed on every pass, above the scaffold.
    ForceUpdateDialog()
    ForceMoveAppDialog()
    RequestNotificationPermission(context)

    // Zero content insets leave all system-bar padding to the content and the bottom bar.
    ECScaffold(
        snackbarHost = { SnackbarHostContent(scaffoldSnackbarHostState) },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) {
        // The dialog states and the snackbar host are passed down as well, so the content can use
        // the same instances as the dialogs drawn here.
        EComicAppContent(
            paddingValues = it,
            appState = appState,
            dialogRemoveAdsInfoState = dialogRemoveAdsInfoState,
            activeAds = activeAds,
            dialogPrivacyPolicyState = dialogPrivacyPolicyState,
            scaffoldSnackbarHostState = scaffoldSnackbarHostState,
            dialogConfirmRemoveAdsState = dialogConfirmRemoveAdsState,
            notifications = notificationCount,
            isOfflineState = isOfflineState,
            currentUser = currentUser
        )
    }
}

@Composable
fun BoxScope.UsBottomBar(
    modifier: Modifier = Modifier,
    hasShowNoInternetAlert: Boolean = false,
    hasShowBottomBar: Boolean = false,
    badgeCount: () -> Int = { 0 },
    topLevelDestinations: List<TopLevelDestination>,
    navigateToDestination: (TopLevelDestination) -> Unit,
    currentDestination: NavDestination?
) {
    // The column is pinned to the bottom of the parent Box, so the strip and the bar stack upward
    // from the bottom edge.
    Column(
        modifier = modifier.align(Alignment.BottomCenter),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A 150 ms fade shows the NOT_CONNECT_INTERNET_HEIGHT error-coloured strip while offline.
        AnimatedVisibility(
            visible = hasShowNoInternetAlert,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            enter = fadeIn(tween(150)),
            exit = fadeOut(tween(150))
        ) {
            // Offline indicator strip
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(NOT_CONNECT_INTERNET_HEIGHT)
                    .background(MaterialTheme.colorScheme.error)
            )
        }
        // When offline with the bar hidden, this spacer adds the navigation-bar inset below the
        // strip, so the strip sits above the system navigation bar.
        AnimatedVisibility(
            visible = hasShowNoInternetAlert && !hasShowBottomBar
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
            )
        }
        // The slide offset lambdas return 0, so the bar enters and leaves from its final position
        // over 150 ms.
        AnimatedVisibility(
            visible = hasShowBottomBar,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            enter = slideInVertically(tween(150)) { 0 },
            exit = slideOutVertically(tween(150)) { 0 }
        ) {
            UsBottomBarContent(
                destinations = topLevelDestinations,
                currentDestination = currentDestination,
                onNavigateToDestination = navigateToDestination,
                badgeCount = badgeCount
            )
        }
    }
}

@Composable
fun NavigationIconWithBadge(
    iconRes: Int,
    badgeCount: () -> Int = { 0 },
    showBadge: Boolean = false
) {
    // badgeCount is passed on as a lambda, not evaluated here.
    BadgedBox(
        badge = { NavigationBadgeBox(showBadge, badgeCount) }
    ) {
        NavigationBadgeIcon(iconRes)
    }
}

val NOT_CONNECT_INTERNET_HEIGHT = 32.dp

/**
 * Inner padding of the app's dialogs.
 */
val contentPadding = PaddingValues(horizontal = 24.dp, vertical = 8.dp)

/**
 * Colour of a warning line in a dialog, such as the ad-free minutes.
 */
val toastErrorTextColor = Color(0xFFD32F2F)

/**
 * A 16 dp gap in a Column.
 */
@Composable
fun Spacer16() {
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * The text with each part between a pair of "**" set bold; the markers are dropped.
 */
fun String.hightLightedMarkdownText(): AnnotatedString = buildAnnotatedString {
    // Odd indices from split are the parts between a pair of markers. For example, "a **b** c"
    // splits into ["a ", "b", " c"], and only "b" is bold. With an unpaired marker, as in "x**y",
    // the text after it ("y") is bold to the end.
    split("**").forEachIndexed { index, part ->
        if (index % 2 == 1) {
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(part) }
        } else {
            append(part)
        }
    }
}
