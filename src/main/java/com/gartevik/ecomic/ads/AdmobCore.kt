/*
 * Holds process-wide state for loading and showing interstitial, rewarded, download rewarded and
 * app open ads through the Google Mobile Ads SDK. Each ad kind keeps its loaded ad and its unit id
 * in fields here, and a load is skipped when the unit id is null. The busy flags are shared:
 * rewarded loads set the interstitial loading flag, and the interstitial and both rewarded shows
 * set the interstitial showing flag, so one ad kind can block another. Failed interstitial loads
 * are retried on an IO coroutine scope with a growing delay. dismiss clears the stored ads and
 * cancels that scope.
 */
package com.gartevik.ecomic.ads

import android.annotation.SuppressLint
import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

@SuppressLint
object AdmobCore {
    /**
     * Only dismiss touches this flag inside this object, and it resets it to false.
     */
    val isMobileAdsInitializeCalled = AtomicBoolean(false)

    @SuppressLint
    var interstitialAd: InterstitialAd? = null

    /**
     * Also set while a rewarded or download rewarded ad is loading, so loadInterstitialAd and
     * showInterstitial treat that time as busy.
     */
    var isInterstitialAdLoading: Boolean = false
    /**
     * Shared busy flag, set by showInterstitial and by both rewarded shows and cleared in the
     * rewarded callbacks here. While it is true, a rewarded show only calls onDismissed and
     * showInterstitial calls onCanceled.
     */
    var isInterstitialAdShowing: Boolean = false
    var appOpenId: String? = null
    var appOpenAd: AppOpenAd? = null
    var isAppOpenAdShowing: Boolean = false
    var isAppOpenAdLoading: Boolean = false
    var rewardedAd: RewardedAd? = null
    var rewardedDownloadAd: RewardedAd? = null
    /**
     * Ad unit ids, like appOpenId. When one is null the matching load logs and returns, and the
     * rewarded loads also call onCanceled.
     */
    var interstitialId: String? = null
    var rewardedId: String? = null
    var rewardedDownloadId: String? = null
    /**
     * Runs only the delayed interstitial retries. dismiss cancels this scope.
     */
    val admobCoreCoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Counts interstitial retries since the last successful load. The retry delay grows with it,
     * and no retry is scheduled once it is above 20.
     */
    @Volatile
    var loadInterstitialAdRetryCount = 0

    /**
     * Reset to 0 whenever an app open ad loads.
     */
    @Volatile
    var loadAppOpenAdRetryCount = 0

    /**
     * Detaches the full-screen callback from each stored ad before dropping it, then resets the
     * interstitial loading flag and the initialize flag and cancels the retry scope. Showing
     * flags, unit ids and retry counts keep their values.
     */
    fun dismiss() {
        Timber.d("dismiss()")
        rewardedAd?.fullScreenContentCallback = null
        rewardedAd = null
        rewardedDownloadAd?.fullScreenContentCallback = null
        rewardedDownloadAd = null
        interstitialAd?.fullScreenContentCallback = null
        isInterstitialAdLoading = false
        interstitialAd = null
        appOpenAd?.fullScreenContentCallback = null
        appOpenAd = null
        isMobileAdsInitializeCalled.getAndSet(false)
        admobCoreCoroutineScope.cancel()
    }

    /**
     * Starts one load only when nothing is loading and no ad is stored. On success it stores the
     * ad, resets the retry count and passes the ad to onAdLoadedSuccess. On failure it asks for a
     * retry.
     */
    fun Activity.loadInterstitialAd(onAdLoadedSuccess: (InterstitialAd) -> Unit = {}) {
        if (!isInterstitialAdLoading && this@AdmobCore.interstitialAd == null) {
            val adUnitId = interstitialId ?: run {
                Timber.d("loadInterstitialAd: can't load interstitial")
                return
            }
            // Set before the SDK call, so a second call made before any callback arrives is
            // rejected by the check above.
            isInterstitialAdLoading = true
            InterstitialAd.load(
                this,
                adUnitId,
                AdManagerAdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Timber.e("loadInterstitialAd error: ${adError.message}")
                        this@AdmobCore.interstitialAd = null
                        isInterstitialAdLoading = false
                        // Called after the ad and the flag are cleared, because
                        // retryLoadInterstitialAd schedules nothing while either one is set.
                        this@loadInterstitialAd.retryLoadInterstitialAd()
                    }

                    override fun onAdLoaded(loadedInterstitialAd: InterstitialAd) {
                        Timber.d("loadInterstitialAd - Ad was loaded.")
                        this@AdmobCore.interstitialAd = loadedInterstitialAd
                        isInterstitialAdLoading = false
                        loadInterstitialAdRetryCount = 0
                        onAdLoadedSuccess(loadedInterstitialAd)
                    }
                }
            )
        } else {
            Timber.d("loadInterstitialAd: can't load interstitial")
        }
    }

    /**
     * The count rises inside the coroutine before the wait is worked out. A count of 0 becomes 1
     * and waits 6 s, and 16 becomes 17 and waits 20 s because 22 is over the cap. Counts 0 through
     * 20 pass the check, so a run of failures gets at most 21 retries.
     */
    private fun Activity.retryLoadInterstitialAd() {
        if (interstitialAd == null && !isInterstitialAdLoading
            && loadInterstitialAdRetryCount <= 20
        ) {
            admobCoreCoroutineScope.launch(Dispatchers.IO) {
                loadInterstitialAdRetryCount++
                // Wait (retry count + 5) seconds before retrying, at most 20 seconds
                val timeInterval = if (loadInterstitialAdRetryCount + 5 > 20) 20 else loadInterstitialAdRetryCount + 5
                delay(TimeUnit.SECONDS.toMillis(timeInterval.toLong()))
                // Goes back to Main for the reload. If an ad was stored or a load started during
                // the wait, loadInterstitialAd only logs.
                withContext(Dispatchers.Main) { this@retryLoadInterstitialAd.loadInterstitialAd() }
            }
        } else {
            Timber.d("retryLoadInterstitialAd - interstitialAd = $interstitialAd | isAdLoading = $isInterstitialAdLoading")
        }
    }

    /**
     * Has three outcomes. With no ad, or while a load runs, showNext runs at once. With an ad and
     * nothing showing, it installs the callback, marks showing, shows the ad and runs showNext
     * right after show returns. Otherwise onCanceled runs.
     */
    fun Activity.showInterstitial(
        showNext: () -> Unit,
        onDismissed: () -> Unit,
        onCanceled: () -> Unit,
        onFailed: (String) -> Unit,
    ) {
        if (interstitialAd == null || isInterstitialAdLoading) {
            showNext.invoke()
        } else if (!isInterstitialAdShowing && this@AdmobCore.interstitialAd != null) {
            // onDismissed, onCanceled and onFailed go to the callback object; showNext does not.
            interstitialAd!!.fullScreenContentCallback =
                AdmobCoreShowInterstitialCallback(
                    activity = this,
                    onDismissed = onDismissed,
                    onCanceled = onCanceled,
                    onFailed = onFailed
                )
            isInterstitialAdShowing = true
            interstitialAd?.show(this)
            showNext.invoke()
        } else {
            onCanceled.invoke()
        }
    }

    /**
     * Shows the stored rewarded ad, or loads one and shows it from the load callback. showNext
     * receives the reward amount and type. A missing unit id or a failed load calls onCanceled,
     * which forwards to onFailed by default.
     */
    fun Activity.loadAndShowRewarded(
        showNext: (Int, String) -> Unit,
        onDismissed: () -> Unit,
        onFailed: (String) -> Unit,
        onShowed: () -> Unit,
        onCanceled: (String) -> Unit = { onFailed(it) },
    ) {
        // Clears the shared showing flag as soon as the reward is earned, before the dismiss
        // callback clears it again.
        val onUserEarnedReward = OnUserEarnedRewardListener { rewardItem ->
            isInterstitialAdShowing = false
            showNext.invoke(rewardItem.amount, rewardItem.type)
        }

        // Shows the stored rewarded ad; without one, or while another ad is showing, only onDismissed runs
        val showAd: (RewardedAd) -> Unit = {
            val ad = rewardedAd
            if (isInterstitialAdShowing || ad == null) {
                onDismissed()
            } else {
                // The lambda ignores its argument and reads the rewardedAd field. Both end
                // callbacks drop the stored ad, so the next call loads a fresh one.
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Timber.d("Ad was dismissed.")

                        isInterstitialAdShowing = false
                        rewardedAd = null
                        onDismissed()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when fullscreen content failed to show.
                        Timber.e("Ad failed to show.")
                        isInterstitialAdShowing = false
                        rewardedAd = null
                        onFailed(adError.message)
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Timber.d("Ad showed fullscreen content.")
                        onShowed()
                    }
                }

                // Marked before show, so a second call while the ad is up only calls onDismissed.
                isInterstitialAdShowing = true
                rewardedAd?.show(this@loadAndShowRewarded, onUserEarnedReward)
            }
        }

        // Reads the field into a local once, so the null check and the show work on the same ad.
        val cachedAd = rewardedAd
        if (cachedAd != null) {
            showAd(cachedAd)
        } else { // Load rewarded ad
            val adUnitId = rewardedId ?: run {
                Timber.d("loadRewardedAd: Can't load reward ad")
                onCanceled("loadRewardedAd: Can't load reward ad")
                return
            }
            // Uses the interstitial loading flag, so interstitial loading and showing see a
            // rewarded load as busy.
            isInterstitialAdLoading = true
            RewardedAd.load(
                this,
                adUnitId,
                AdManagerAdRequest.Builder().build(),
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        Timber.e(adError.message)
                        isInterstitialAdLoading = false
                        rewardedAd = null
                        onCanceled(adError.message)
                    }

                    override fun onAdLoaded(ad: RewardedAd) {
                        Timber.d("loadRewardedAd - Ad was loaded.")
                        // Show and set rewardedAd
                        rewardedAd = ad
                        isInterstitialAdLoading = false
                        // showAd reads the rewardedAd field, so the field must be assigned before
                        // this call.
                        showAd(ad)
                    }
                }
            )
        }
    }

    /**
     * Same flow as loadAndShowRewarded, but it uses rewardedDownloadId and rewardedDownloadAd, and
     * showNext takes no reward values.
     */
    fun Activity.loadAndShowDownloadRewarded(
        showNext: () -> Unit,
        onDismissed: () -> Unit,
        onFailed: (String) -> Unit,
        onShowed: () -> Unit,
        onCanceled: (String) -> Unit = { onFailed(it) },
    ) {
        // Shows the stored download rewarded ad; without one, or while another ad is showing, only onDismissed runs
        val showAd: (RewardedAd) -> Unit = {
            val ad = rewardedDownloadAd
            if (isInterstitialAdShowing || ad == null) {
                onDismissed()
            } else {
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Timber.d("Ad was dismissed.")

                        isInterstitialAdShowing = false
                        rewardedDownloadAd = null
                        onDismissed()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        // Called when fullscreen content failed to show.
                        Timber.d("Ad failed to show.")
                        isInterstitialAdShowing = false
                        rewardedDownloadAd = null
                        onFailed(adError.message)
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Timber.d("Ad showed fullscreen content.")
                        onShowed()
                    }
                }

                isInterstitialAdShowing = true
                // The earned-reward listener ignores the reward item, clears the shared showing
                // flag and runs showNext.
                rewardedDownloadAd?.show(this@loadAndShowDownloadRewarded) { _ ->
                    isInterstitialAdShowing = false
                    showNext()
                }
            }
        }

        val cachedAd = rewardedDownloadAd
        if (cachedAd != null) {
            showAd(cachedAd)
        } else { // Load download rewarded ad
            val adUnitId = rewardedDownloadId ?: run {
                Timber.d("loadDownloadRewardedAd: Can't load reward ad")
                onCanceled("loadDownloadRewardedAd: Can't load reward ad")
                return
            }
            // This load also marks the interstitial loading flag busy until one of its callbacks
            // clears it.
            isInterstitialAdLoading = true
            RewardedAd.load(
                this,
                adUnitId,
                AdManagerAdRequest.Builder().build(),
                object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        val error = adError.message
                        Timber.e(error)
                        isInterstitialAdLoading = false
                        rewardedDownloadAd = null
                        onCanceled(error)
                    }

                    override fun onAdLoaded(ad: RewardedAd) {
                        Timber.d("loadDownloadRewardedAd - Ad was loaded.")
                        rewardedDownloadAd = ad
                        isInterstitialAdLoading = false
                        showAd(ad)
                    }
                }
            )
        }
    }

    /**
     * Loads an app open ad.
     */
    fun Activity.loadAppOpenAd() {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isAppOpenAdLoading || this@AdmobCore.appOpenAd != null) {
            Timber.d("loadAppOpenAd: can't load app open ad")
            return
        }
        val adUnitId = appOpenId ?: run {
            Timber.d("loadAppOpenAd: can't load app open ad")
            return
        }
        // Set before the SDK call and cleared by both load callbacks.
        isAppOpenAdLoading = true
        AppOpenAd.load(
            this,
            adUnitId,
            AdManagerAdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(loadedAppOpenAd: AppOpenAd) {
                    // A stored ad blocks further loads until the show callbacks set it back to
                    // null.
                    appOpenAd = loadedAppOpenAd
                    isAppOpenAdLoading = false
                    loadAppOpenAdRetryCount = 0
                    Timber.d("loadAppOpenAd() onAdLoaded.")
                }
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isAppOpenAdLoading = false
                    this@loadAppOpenAd.retryLoadInterstitialAd()

                    Timber.d("loadAppOpenAd() onAdFailedToLoad: ${loadAdError.message}")
                }
            }
        )
    }

    /**
     * A count of 3 becomes 4 and waits 9 s, and from a starting count of 14 upward the wait stays
     * at 20 s. After the wait it sets appOpenAd to null on Main and starts no load itself.
     */
    private suspend fun retryLoadAppOpenAd() {
        loadAppOpenAdRetryCount++
        // Wait (retry count + 5) seconds before retrying, at most 20 seconds
        val timeInterval = if (loadAppOpenAdRetryCount + 5 > 20) 20 else loadAppOpenAdRetryCount + 5
        delay(TimeUnit.SECONDS.toMillis(timeInterval.toLong()))
        withContext(Dispatchers.Main) { appOpenAd = null }
    }

    /**
     * Shows the app open ad, or starts loading one when none is available.
     */
    fun Activity.showAppOpenAd(onShowAdComplete: () -> Unit = {}) {
        // If the app open ad is already showing, do not show the ad again.
        if (isAppOpenAdShowing) {
            // Returns without calling onShowAdComplete.
            Timber.d("showAppOpenAd() The app open ad is not ready yet.")
            return
        } else if (appOpenAd == null) {
            Timber.d("showAppOpenAd() appOpenAd is null")
            // Starts a load and returns without calling onShowAdComplete, so a later call can show
            // the ad once it has loaded.
            loadAppOpenAd()
            return
        }

        Timber.d("showAppOpenAd() Will show ad.")
        appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            // Both end callbacks clear the ad and the flag before calling onShowAdComplete and
            // loadAppOpenAd, so the guard in loadAppOpenAd lets the next load through.
            override fun onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                appOpenAd = null
                isAppOpenAdShowing = false
                Timber.d("showAppOpenAd() onAdDismissedFullScreenContent.")
                onShowAdComplete()
                loadAppOpenAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // Called when fullscreen content failed to show.
                appOpenAd = null
                isAppOpenAdShowing = false
                Timber.d("showAppOpenAd() onAdFailedToShowFullScreenContent: ${adError.message}")
                onShowAdComplete()
                loadAppOpenAd()
            }

            override fun onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                Timber.d("showAppOpenAd() onAdShowedFullScreenContent.")
            }
        }
        // Set before show, so a repeat call while the ad is up returns early.
        isAppOpenAdShowing = true
        appOpenAd?.show(this)
    }
}
