// Stand-in for the Google Mobile Ads SDK (play-services-ads' api artifact is not served here).
// Only the members the app calls (ads/*.kt, ui/components). No ad server is reachable and no real
// ad is shown: every ad request is filled, on the main thread, with a plain ad object (the load
// callback's or listener's onAdLoaded). A full-screen ad's show reports, through its
// FullScreenContentCallback, shown and then dismissed (a rewarded ad reports its reward, a plain
// item, between the two); a banner lays out a plain placeholder. MobileAds.initialize reports
// completion.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationComplete(InitializationStatus()) }
    }
}

/** Answers ad requests and shows full-screen ads the way the SDK does, on the main thread. */
internal object PlainAd {
    private val mainHandler get() = Handler(Looper.getMainLooper())

    /** A filled request: the plain ad reaches its load callback on the main thread. */
    fun <AdT> fill(ad: AdT, onLoaded: (AdT) -> Unit) {
        // Never fails. The SDK may report onAdFailedToLoad, for example when it has no ad to fill.
        mainHandler.post { onLoaded(ad) }
    }

    /**
     * A full-screen ad on screen: it reports shown, then, once it is closed, runs [beforeDismiss]
     * (the reward of a rewarded ad) and reports dismissed, to the callback set at that moment.
     */
    fun show(callback: () -> FullScreenContentCallback?, beforeDismiss: () -> Unit = {}) {
        mainHandler.post {
            callback()?.onAdShowedFullScreenContent()
            // Dismissal follows at once, unlike the SDK, which waits for the user to close the ad.
            mainHandler.post {
                beforeDismiss()
                callback()?.onAdDismissedFullScreenContent()
            }
        }
    }
}

open class AdRequest protected constructor()

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}

    open fun onAdShowedFullScreenContent() {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: com.google.android.gms.ads.rewarded.RewardItem)
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val FULL_BANNER = AdSize(468, 60)
        @JvmField val LARGE_BANNER = AdSize(320, 100)
        @JvmField val LEADERBOARD = AdSize(728, 90)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
        @JvmField val WIDE_SKYSCRAPER = AdSize(160, 600)
    }
}
