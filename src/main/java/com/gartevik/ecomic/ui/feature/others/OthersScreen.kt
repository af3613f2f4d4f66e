/*
 * OthersRoute gets OthersScreenViewModel from Koin, collects its state and hands it to
 * OthersScreen along with the caller's navigation callbacks. OthersScreen is driven only by
 * OtherUiState and the caller's isOffline flag. The navigation rows call their callbacks directly,
 * while the DNS switch and the account actions go back to the view model as OtherIntents through
 * processIntent. The screen therefore changes only when the view model emits a new state or the
 * caller changes isOffline.
 */
package com.gartevik.ecomic.ui.feature.others

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.bottomNavigationBarPadding
import com.gartevik.ecomic.ui.components.Avatar
import com.gartevik.ecomic.ui.components.FooterView
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.TOP_APP_BAR_HEIGHT
import com.gartevik.ecomic.ui.theme.backgroundColor
import com.gartevik.ecomic.ui.theme.blackColor
import com.gartevik.ecomic.ui.theme.secondaryTextColor
import org.koin.androidx.compose.koinViewModel

@Composable
internal fun OthersRoute(
    modifier: Modifier,
    isOffline: Boolean,
    onNavigateToReaderSettings: () -> Unit,
    onNavigateToHistory: () -> Unit,
    onNavigateToDownloaded: () -> Unit,
    onNavigateToPurchases: () -> Unit,
    onNavigateToLogin: () -> Unit,
) {
    val viewModel: OthersScreenViewModel = koinViewModel()
    // collectAsStateWithLifecycle stops collecting while the screen's lifecycle is below STARTED;
    // on return it shows the latest state.
    val uiState by viewModel.state.collectAsStateWithLifecycle()

    OthersScreen(
        modifier = modifier,
        state = uiState,
        isOffline = isOffline,
        onNavigateToReaderSettings = onNavigateToReaderSettings,
        onNavigateToHistory = onNavigateToHistory,
        onNavigateToDownloaded = onNavigateToDownloaded,
        onNavigateToPurchases = onNavigateToPurchases,
        onNavigateToLogin = onNavigateToLogin,
        onIntent = viewModel::processIntent,
    )
}

/**
 * The Others tab: the signed-in user (or the way to sign in), the links to the library and
 * settings screens, the custom DNS switch and the account actions. Offline, the actions that need
 * the server (sign in, sync, clean data, delete account) take no taps.
 */
@Composable
internal fun OthersScreen(
    modifier: Modifier,
    state: OtherUiState,
    isOffline: Boolean,
    onNavigateToReaderSettings: () -> Unit,
    onNavigateToHistory: () -> Unit,
    onNavigateToDownloaded: () -> Unit,
    onNavigateToPurchases: () -> Unit,
    onNavigateToLogin: () -> Unit,
    onIntent: (OtherIntents) -> Unit,
) {
    // The insets come before verticalScroll, so they stay fixed while the content scrolls inside
    // them.
    Column(
        modifier = modifier
            .navigationBarsPadding()
            .bottomNavigationBarPadding()
            .statusBarsPadding()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A plain header instead of ECTopAppBar, sized to TOP_APP_BAR_HEIGHT to match it. Because
        // it sits inside the scroll, it scrolls away with the rest.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(TOP_APP_BAR_HEIGHT)
                .background(backgroundColor)
                .padding(horizontal = PARENT_PADDING),
            contentAlignment = Alignment.CenterStart,
        ) {
            Text(
                text = stringResource(R.string.top_level_others),
                color = blackColor,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
        }

        val user = state.user
        // The row takes taps only to go to sign-in, so with a user present it is not clickable
        // even when online.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = user == null && !isOffline, onClick = onNavigateToLogin)
                .padding(horizontal = PARENT_PADDING, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // user?.isPremium == true turns a missing user into false, so signed-out users get
            // isVip false.
            Avatar(
                modifier = Modifier.size(48.dp),
                isVip = user?.isPremium == true,
                imageUrl = { user?.avatar.orEmpty() },
            )
            Column(modifier = Modifier.padding(start = 12.dp)) {
                Text(
                    text = user?.fullName ?: user?.email ?: stringResource(R.string.sign_in),
                    color = blackColor,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = user?.email ?: stringResource(R.string.your_are_not_login),
                    color = secondaryTextColor,
                    style = MaterialTheme.typography.labelMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        HorizontalDivider()

        // These four links stay active whether offline or signed out; only the callbacks decide
        // what opens.
        OthersItem(stringResource(R.string.reader_settings), onClick = onNavigateToReaderSettings)
        OthersItem(stringResource(R.string.history), onClick = onNavigateToHistory)
        OthersItem(stringResource(R.string.tab_download), onClick = onNavigateToDownloaded)
        OthersItem(stringResource(R.string.info_premium), onClick = onNavigateToPurchases)
        // The row and the switch send the same toggle intent. The switch ignores the value it is
        // handed and shows state.isUsedCustomDNS, so it only moves once the view model updates the
        // state.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onIntent(OtherIntents.OnToggleUsedCustomDNSClick) }
                .padding(horizontal = PARENT_PADDING, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.custom_dns),
                modifier = Modifier.weight(1f),
                color = blackColor,
                style = MaterialTheme.typography.bodyLarge,
            )
            Switch(
                checked = state.isUsedCustomDNS,
                onCheckedChange = { onIntent(OtherIntents.OnToggleUsedCustomDNSClick) },
            )
        }
        HorizontalDivider()

        // The account actions exist only for a signed-in user.
        if (user != null) {
            // Offline, sync, clean and delete are greyed out as well as ignoring taps.
            OthersItem(stringResource(R.string.sync_data), enabled = !isOffline) {
                onIntent(OtherIntents.OnSyncDataClick)
            }
            OthersItem(stringResource(R.string.clean_data), enabled = !isOffline) {
                onIntent(OtherIntents.OnCleanDataClick)
            }
            // Sign out has no enabled flag, so it stays usable offline.
            OthersItem(stringResource(R.string.sign_out)) {
                onIntent(OtherIntents.OnSignOutClick)
            }
            OthersItem(stringResource(R.string.delete_account), enabled = !isOffline) {
                onIntent(OtherIntents.OnDeleteAccountClick)
            }
            // This divider belongs to the account block and disappears with it when signed out.
            HorizontalDivider()
        }

        // The footer closes the list for signed-in and signed-out users alike.
        FooterView(Modifier.fillMaxWidth())
    }
}

/**
 * Disabled items are drawn in secondaryTextColor as well as ignoring taps, so their state is
 * visible.
 */
@Composable
private fun OthersItem(
    title: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // clickable comes before the padding, so the whole full-width row, padding included, is the
    // touch target.
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = PARENT_PADDING, vertical = 14.dp),
        color = if (enabled) blackColor else secondaryTextColor,
        style = MaterialTheme.typography.bodyLarge,
    )
}
