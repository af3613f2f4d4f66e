// Stand-in for the Google Mobile Ads SDK's rewarded ad (see ../MobileAds.kt): load hands a plain
// rewarded ad to the callback's onAdLoaded; show reports it shown, then the user's reward (one
// plain item) to the listener, then dismissed.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.PlainAd

class RewardedAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) {
        PlainAd.show({ fullScreenContentCallback }) {
            onUserEarnedRewardListener.onUserEarnedReward(PlainRewardItem)
        }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            PlainAd.fill(RewardedAd(), loadCallback::onAdLoaded)
        }
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

interface RewardItem {
    val amount: Int
    val type: String
}

/** The reward of every plain rewarded ad: one unit, of no named type. */
private object PlainRewardItem : RewardItem {
    /**
     * Fixed reward here. The SDK reports the amount and type set for the ad unit.
     */
    override val amount = 1
    override val type = ""
}
