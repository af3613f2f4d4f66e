/*
 * Turns each reader event into exactly one call. Navigation events hand their fields to the
 * matching callback given at construction. The ad event shows an interstitial through AdManager on
 * the held activity. Because the class is a function type, an instance can be passed wherever a
 * (ReaderEvents) -> Unit handler is expected.
 */
package com.gartevik.ecomic.ui.feature.reader

import android.app.Activity
import com.gartevik.ecomic.ads.AdManager

internal class ReaderEventHandler(
    private val onNavigateBack: () -> Unit,
    private val onNavigateDetail: (comicId: Long?, comicUrl: String?, comicSource: String?, isCleanTask: Boolean?) -> Unit,
    private val onNavigateChapters: (comicId: Long?, comicUrl: String?, comicSource: String?, branch: String?) -> Unit,
    private val onNavigateSettings: () -> Unit,
    private val activity: Activity
) : (ReaderEvents) -> Unit  {

    override fun invoke(event: ReaderEvents) {
        when (event) {
            is ReaderEvents.NavigateBack -> onNavigateBack()
            is ReaderEvents.NavigateDetail -> onNavigateDetail(event.comicId, event.comicUrl, event.comicSource, event.isCleanTask)
            is ReaderEvents.NavigateChapters -> onNavigateChapters(event.comicId, event.comicUrl, event.comicSource, event.branch)
            is ReaderEvents.NavigateSettingsReader -> onNavigateSettings()
            is ReaderEvents.ShowInterstitialAd -> {
                // The activity is non-null, so let only passes it along; this class shows an ad on
                // every ShowInterstitialAd event, with no frequency check of its own.
                activity.let { AdManager.showInterstitial(it) }
            }
        }
    }
}
