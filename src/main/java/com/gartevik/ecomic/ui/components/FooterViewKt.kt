/*
 * Renders a centered footer with a short divider, a support heading and description, three
 * tappable contact lines and a version badge. Support mail, website and fan page id are read from
 * ECRemoteConfig by key, and each value feeds both the shown text and its click action, so what is
 * displayed matches where a tap goes. Each tap is routed through debounceClickable to a Context
 * extension. The composable keeps no state, and the caller's modifier applies only to the outer
 * Column.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.goToFanpage
import com.gartevik.ecomic.common.goToLink
import com.gartevik.ecomic.common.sendMail
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.linkColor
import com.gartevik.ecomic.ui.theme.secondaryTextColor
import com.gartevik.ecomic.ui.theme.whiteColor

@Composable
fun FooterView(modifier: Modifier) {

    // The context is captured during composition so the click lambdas, which run outside
    // composition, can still launch mail, browser or fan page actions.
    val context = LocalContext.current
    // These lookups are not wrapped in remember, so they run again on every recomposition of the
    // footer.
    val supportMail = ECRemoteConfig.getString("support_mail")
    val officialWebsite = ECRemoteConfig.getString("official_website")
    val fanPageFacebookId = ECRemoteConfig.getString("fan_page_facebook_id")

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The fixed 100 dp width keeps the divider as a short centered rule rather than one
        // spanning the column.
        HorizontalDivider(
            modifier = Modifier
                .width(100.dp)
                .padding(top = 10.dp, bottom = 5.dp),
            color = DividerDefaults.color.copy(0.8f)
        )
        Text(
            text = stringResource(R.string.app_support_info),
            modifier = Modifier.padding(horizontal = PARENT_PADDING, vertical = 5.dp),
            color = secondaryTextColor,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
        // Two padding calls stack, so the description gets horizontal parent padding plus 10 dp
        // below, separating it from the links.
        Text(
            text = stringResource(R.string.app_support_info_description),
            modifier = Modifier
                .padding(horizontal = PARENT_PADDING)
                .padding(bottom = 10.dp),
            color = secondaryTextColor.copy(0.6f),
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium
        )
        // Modifier order matters here: the padding comes before clip and debounceClickable, so the
        // tappable area and its ripple cover only the text's bounds, rounded by the extraSmall
        // shape.
        Text(
            text = "Email: $supportMail",
            modifier = Modifier
                .padding(horizontal = PARENT_PADDING)
                .padding(bottom = 5.dp)
                .clip(MaterialTheme.shapes.extraSmall)
                .debounceClickable(disableAd = true, enabled = true) { context.sendMail(supportMail) },
            color = linkColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge
        )
        Text(
            text = "Website: $officialWebsite",
            modifier = Modifier
                .padding(horizontal = PARENT_PADDING)
                .padding(bottom = 5.dp)
                .clip(MaterialTheme.shapes.extraSmall)
                .debounceClickable(disableAd = true, enabled = true) {
                    // The first argument is passed as null and the website value from remote
                    // config as the second.
                    context.goToLink(null, officialWebsite)
                },
            color = linkColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge
        )
        // Only the target id comes from remote config; the label stays fixed whatever page the id
        // points to.
        Text(
            text = "Fanpage: Comic Fan",
            modifier = Modifier
                .padding(horizontal = PARENT_PADDING)
                .padding(bottom = 5.dp)
                .clip(MaterialTheme.shapes.extraSmall)
                .debounceClickable(disableAd = true, enabled = true) {
                    context.goToFanpage(fanPageFacebookId)
                },
            color = linkColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelLarge
        )
        // The version is a fixed literal formatted into the app_version resource. Outer padding
        // spaces the badge, clip rounds it to the medium shape, which also trims the rectangular
        // background, and inner padding sits between that fill and the text.
        Text(
            stringResource(R.string.app_version, "7.23.151"),
            modifier = Modifier
                .padding(top = 10.dp, bottom = 20.dp)
                .clip(MaterialTheme.shapes.medium)
                .background(secondaryTextColor.copy(0.4f), RectangleShape)
                .padding(horizontal = 10.dp, vertical = 4.dp),
            color = whiteColor,
            style = MaterialTheme.typography.labelSmall
        )
    }
}
