/*
 * Holds the reader route's modifier, view model, and ad and payment callbacks, so the
 * ComicReaderRoute call can be run later as a composable Function2 with whatever Composer is
 * supplied.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.gartevik.ecomic.ui.navigation.ECNavHostLambda5

class ComicReaderRouteLambda(
    val modifier: Modifier,
    val viewModel: ComicReaderScreenViewModel,
    val onAdFinished: () -> Unit,
    val onShowDetailPageInterstitialAd: () -> Unit,
    val onShowLoadingInterstitialAd: ECNavHostLambda5,
    val onActivePayAction: ECNavHostLambda5,
    flags: Int,
): Function2<Composer, Int, Unit> {

    /**
     * The captured values are passed in ComicReaderRoute's parameter order. The changed flags
     * passed on are computed by updateChangedFlags.
     */
    override fun invoke(p1: Composer, p2: Int) {
        ComicReaderRoute(
            modifier,
            viewModel,
            onAdFinished,
            onShowDetailPageInterstitialAd,
            onShowLoadingInterstitialAd,
            onActivePayAction,
            p1,
            updateChangedFlags(1)
        )
    }
}
