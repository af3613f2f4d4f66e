package com.gartevik.ecomic.ads

import com.gartevik.ecomic.R
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.Image
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.ui.components.screenWidthDp
import timber.log.Timber

/**
 * A banner ad composable with animated label visibility.
 * @param modifier Modifier for the banner container
 * @param size Ad size to use (FULL_BANNER, LARGE_BANNER, etc.)
 */
@Composable
fun AdBanner(
    modifier: Modifier = Modifier,
    visible: Boolean,
    size: BannerSize = BannerSize.FULL_BANNER,
) {
    val isAdBannerActive by AdManager.isAdBannerActive.collectAsState()

    // Nothing is composed while banners are inactive, so no view is created and no request is
    // made.
    if (!isAdBannerActive || !visible) return

    val adSize = when (size) {
        BannerSize.LARGE_BANNER -> AdSize.LARGE_BANNER to 100
        BannerSize.MEDIUM_RECTANGLE -> AdSize.MEDIUM_RECTANGLE to 250
        BannerSize.FULL_BANNER -> AdSize.FULL_BANNER to 60
        BannerSize.LEADERBOARD -> AdSize.LEADERBOARD to 90
        // Zero height here gives the container no visible height for this size.
        BannerSize.WIDE_SKYSCRAPER -> AdSize.WIDE_SKYSCRAPER to 0
        else -> AdSize.BANNER to 50
    }
    // Height is in dp and fixes the container height; for example FULL_BANNER reserves 60dp.
    val (googleAdSize, height) = adSize
    // The container is at least as wide as the screen, so the banner is centered across the full
    // width.
    val minWidth = screenWidthDp

    // Container Box with fixed height for the banner
    Box(
        modifier = modifier
            .widthIn(min = minWidth.dp)
            .height(height.dp),
        contentAlignment = Alignment.Center
    ) {
        // State for label visibility (controls ads label animation)
        var showLabel by remember { mutableStateOf(true) }

        // The label stays visible until the first successful load hides it; it never reappears
        // afterwards.
        LabelAds(showLabel)

        val bannerModifier = Modifier.fillMaxSize()

        // Get banner ad unit ID from Firebase Remote Config
        val bannerId = try {
            ECRemoteConfig.getString("admob_banner_id")
        } catch (e: Exception) {
            // On failure the fallback unit ID is used and the label still shows until an ad loads.
            Timber.e(e, "Error getting banner ID")
            "ca-app-pub-0000000000000000/0000000000"
        }

        // Banner ad container
        AdBanner(
            modifier = bannerModifier,
            size = googleAdSize,
            adUnitId = bannerId,
            onAdShown = {
                showLabel = false
            }
        )
    }
}

/**
 * The placeholder drawn where the banner goes until an ad has loaded.
 */
@Composable
fun AdBannerLabelContent() {
    Image(
        modifier = Modifier.fillMaxSize(),
        painter = painterResource(R.drawable.banner_ads),
        contentDescription = null,
        contentScale = ContentScale.Fit
    )
}

/**
 * Fades the ads label in and out.
 */
@Composable
fun LabelAds(visible: Boolean) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        AdBannerLabelContent()
    }
}

/**
 * Composable that wraps AndroidView to display the banner ad
 * with proper lifecycle handling.
 */
@Composable
fun AdBanner(
    modifier: Modifier,
    size: AdSize,
    adUnitId: String,
    onAdShown: () -> Unit,
) {
    val context = LocalContext.current
    // Built once per composition and reused, so recomposition never reloads the ad; later changes
    // to size or adUnitId are not applied to this view.
    val adView = remember {
        AdManagerAdView(context).apply {
            setAdSize(size)
            this.adUnitId = adUnitId
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    onAdShown()
                }
            }
            // The request starts here, as the view is created, before AndroidView attaches it to
            // the hierarchy.
            loadAd(AdManagerAdRequest.Builder().build())
        }
    }

    AndroidView(
        factory = { adView },
        modifier = modifier.wrapContentSize()
    )

    // Handle lifecycle events to properly manage ad resources
    LifecycleResumeEffect(adView) {
        adView.resume()
        // Runs on lifecycle pause and also when the effect leaves composition, so the view is
        // paused before the destroy below.
        onPauseOrDispose {
            adView.pause()
        }
    }

    // Keyed on Unit, so destroy runs only when this composable leaves composition, not on
    // recomposition.
    DisposableEffect(Unit) {
        onDispose {
            adView.destroy()
        }
    }
}
