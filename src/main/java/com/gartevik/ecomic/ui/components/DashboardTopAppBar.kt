/*
 * Draws the dashboard top bar as a Compose row that fades in and out with hasMenu. It keeps no
 * state of its own, and every click goes back to the caller through onAvatarClick or onStarClick.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.TOP_APP_BAR_HEIGHT

/**
 * The top bar of the Home and Novels tabs (hasMenu): the user's avatar and name, which open the
 * login, and, while ads are active (isPremium), the star that opens the remove-ads info. Signed
 * out, the name reads "Sign in". Offline the star takes no clicks: removing ads needs an ad.
 */
@Composable
fun DashboardTopAppBar(
    modifier: Modifier,
    isPremium: Boolean,
    userName: String?,
    userAvatar: String?,
    isOffline: Boolean,
    hasMenu: Boolean,
    onAvatarClick: () -> Unit,
    onStarClick: () -> Unit
) {
    // The caller's modifier goes on the animated container rather than the row; once the fade-out
    // ends, the row leaves composition.
    AnimatedVisibility(
        visible = hasMenu,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The background comes before statusBarsPadding, so it also fills the status bar area. The
        // fixed height applies inside that padding, so the bar's total height is the status bar
        // inset plus TOP_APP_BAR_HEIGHT.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .statusBarsPadding()
                .height(TOP_APP_BAR_HEIGHT)
                .padding(horizontal = PARENT_PADDING),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // isVip is the inverse of isPremium, so the avatar is marked VIP once ads are no
            // longer active. A null avatar URL becomes an empty string.
            Avatar(
                modifier = Modifier
                    .size(40.dp)
                    .clickable(onClick = onAvatarClick),
                isVip = !isPremium,
                imageUrl = { userAvatar.orEmpty() }
            )
            // weight(1f) gives the name the remaining width and pushes the star to the end. The
            // name also opens login, and a long name is cut to one line with an ellipsis.
            Text(
                text = userName ?: stringResource(R.string.sign_in),
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = onAvatarClick),
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (isPremium) {
                // Offline the icon still shows, but enabled = false makes the clickable ignore
                // taps.
                Image(
                    painter = painterResource(R.drawable.ec_icon_no_ads),
                    contentDescription = stringResource(R.string.remove_ads),
                    modifier = Modifier
                        .size(32.dp)
                        .clickable(enabled = !isOffline, onClick = onStarClick)
                )
            }
        }
    }
}
