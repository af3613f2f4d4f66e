/*
 * Decides whether and when ads may be shown, and fronts the AdMob and consent SDK calls that show
 * them, as one process-wide singleton. At start-up injectApplication takes the data stores from
 * Koin. An activity then calls setupAds, which keeps the eligibility flows subscribed, pushes the
 * first ads back from launch, gathers consent and, once requests are allowed, initializes the SDK
 * once through AdmobCore. isAdsActive folds network, user, purchase, consent, trial and remove-ads
 * state into one StateFlow. The show and limit methods read its current value together with remote
 * config switches and the shared last-shown timestamps, which are epoch milliseconds held in
 * AtomicLongs, to keep breaks between ads.
 */
package com.gartevik.ecomic.ads

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.gartevik.ecomic.ECApplication
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.getActivityManager
import com.gartevik.ecomic.common.extensions.string
import com.gartevik.ecomic.datastore.AppConfigDataStore
import com.gartevik.ecomic.datastore.CommonDataStore
import com.gartevik.ecomic.datastore.UserDataStore
import com.gartevik.ecomic.firebaseservices.firestore.FirestoreService
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.network.NetworkMonitorManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.mp.KoinPlatform
import timber.log.Timber

@SuppressLint("StaticFieldLeak")
object AdManager {

    /**
     * All three defaults are in seconds; callers multiply by 1000 for milliseconds or divide by 60
     * for whole minutes.
     */
    private val DEFAULT_AD_START_AFTER_SECONDS = TimeUnit.MINUTES.toSeconds(2) // 2 minutes
    internal val DEFAULT_AD_REMOVE_SECONDS = TimeUnit.MINUTES.toSeconds(30) // 30 minutes
    private val DEFAULT_AD_BREAK_SECONDS = TimeUnit.MINUTES.toSeconds(2) // 2 minutes
    internal var timerJob: Job? = null

    /**
     * Volatile so a write from a consent callback is seen by threads that read it later. It
     * becomes true only when consent allows ad requests and the activity is still alive, and
     * nothing in this object resets it.
     */
    @Volatile
    var isFinishSetup = false
    val TAG = AdManager::class.simpleName

    /**
     * Taken from Koin by injectApplication, when the application starts.
     */
    var commonDataStore: CommonDataStore? = null
        private set
    /**
     * Null when Koin has no UserDataStore definition; the user and purchase flows then emit true,
     * so the user counts as ad-eligible and non-paying.
     */
    var userDataStore: UserDataStore? = null
        private set
    /**
     * Null when Koin has no definition; the trial flow then falls back to Firestore and, failing
     * that, to the current time.
     */
    private var appConfigDataStore: AppConfigDataStore? = null

    /**
     * IO dispatcher with a SupervisorJob, so one failing child (an observer, a stateIn sharing or
     * a collector from setupAds) does not cancel the others. Nothing here cancels the scope, so
     * its work lives as long as the process.
     */
    internal val adManagerScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Called once from the application's onCreate, after Koin has started: takes the data stores,
     * hands the connectivity service to NetworkMonitorManager, and starts following the stored
     * remove-ads expiry and the time of the last rewarded ad.
     */
    fun injectApplication(context: Context) {
        NetworkMonitorManager.connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // getOrNull returns null instead of throwing when a definition is missing, which is why
        // the store fields are nullable.
        val koin = KoinPlatform.getKoin()
        commonDataStore = koin.getOrNull<CommonDataStore>()
        userDataStore = koin.getOrNull<UserDataStore>()
        appConfigDataStore = koin.getOrNull<AppConfigDataStore>()
        adManagerScope.launch { observeExpiryRemoveAds() }
        adManagerScope.launch { observeLatestShownRewardedAds() }
    }

    //================ Start Ads Permission Info ================//

    internal val _isAdsAvailableFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * Read-only view of the consent result; it stays false until setupAds learns that consent
     * allows ad requests.
     */
    val isAdsAvailable = _isAdsAvailableFlow.asStateFlow()

    /**
     * Re-emits every connectivity value from NetworkMonitorManager. After an upstream error it
     * emits false, and distinctUntilChanged drops repeats so isAdsActive recomputes only on a real
     * change.
     */
    private val isNetworkConnectedFlow: Flow<Boolean?> = flow {
        NetworkMonitorManager.observerIsNetworkConnected.collect { isConnected ->
            emit(isConnected)
        }
    }.catch { e ->
        Timber.e(e, "Network flow error, emitting false")
        emit(false)
    }.retry(3) { e ->
        Timber.w("Retrying network flow after error")
        delay(1000)
        true
    }.distinctUntilChanged()

    /**
     * collect returns Unit, so the elvis branch runs only when the store or its flow is null. A
     * missing store, a null user info and an error all count as ads allowed (true).
     */
    private val isAdsAvailableUserFlow: Flow<Boolean?> = flow {
        userDataStore?.observerUserInfo()?.collect { userInfo ->
            emit(userInfo?.isAdsActive ?: true)
        } ?: emit(true)
    }.catch { e ->
        Timber.e(e, "User info flow error, emitting null")
        emit(true)
    }.distinctUntilChanged()


    /**
     * True unless a purchase exists and is valid; a missing store, a null purchase and an error
     * all count as non-paying.
     */
    private val isNonPaidUserFlow: Flow<Boolean?> = flow {
        userDataStore?.observerUserPurchase()?.collect { userPurchase ->
            emit(userPurchase?.isValid() != true)
        } ?: emit(true)
    }.catch { e ->
        Timber.e(e, "isNonPaidUserFlow flow error")
        emit(true)
    }.distinctUntilChanged()

    // expire setting limit time
    private val isTrialPeriodExpiredFlow: Flow<Boolean?> = flow {
        // -1 marks that no first-launch time is stored locally.
        var launchTimeApp = appConfigDataStore?.getFirstTimeLaunchApp() ?: -1L
        if(launchTimeApp == -1L) {
            // With no Firestore record either, the current time is used, so the elapsed time is
            // about zero and the trial reads as not expired.
            val firstLaunchTimestamp = FirestoreService.getFirstLaunch(ECApplication.application)
            launchTimeApp = if (firstLaunchTimestamp != null) {
                firstLaunchTimestamp.toDate().time
            } else {
                System.currentTimeMillis()
            }
        }
        // The limit is in seconds, one day by default. Example: first launch 25 hours ago gives
        // 90,000,000 ms elapsed, which is more than 86,400 × 1000, so isExpired is true.
        val timeLimitSeconds = ECRemoteConfig.getLong("limit_time_trial_seconds", TimeUnit.DAYS.toSeconds(1))
        val currentTime = System.currentTimeMillis()
        val isExpired = (currentTime - launchTimeApp) > timeLimitSeconds * 1000
        Timber.d("isTrialPeriodExpiredFlow() isExpired = $isExpired - ${currentTime - launchTimeApp}")
        // One value per collection: it is not re-evaluated as time passes and changes only when
        // the flow is collected anew, as when WhileSubscribed restarts the upstream.
        emit(isExpired)
    }.catch { e ->
        Timber.e(e, "isTrialPeriodExpiredFlow flow error, emitting null")
        // An error counts as not expired.
        emit(false)
    }.distinctUntilChanged()

    /**
     * Internal and false at start; per the note in the combine below, it carries whether the
     * remove-ads time is over, so ads stay off until code elsewhere in the module sets it true.
     */
    internal val _isAdsActiveFlow = MutableStateFlow(false)

    /**
     * Ads count as active only when the first five inputs are true (remove-ads over, online, user
     * allows ads, non-paying, consent available) and the trial flag is false. combine produces
     * nothing until all six have emitted, so the state keeps its initial false until then.
     * isAdsEnable is read at each recompute and is not a flow, so a remote config change takes
     * effect only on the next emission from an input. Any error yields false.
     */
    val isAdsActive = combine(
        listOf(
            _isAdsActiveFlow,
            isNetworkConnectedFlow,
            isAdsAvailableUserFlow,
            isNonPaidUserFlow,
            _isAdsAvailableFlow,
            isTrialPeriodExpiredFlow
        )
    ) { values ->
        // The first value is whether the remove-ads time is over (observeExpiryRemoveAds)
        isAdsEnable && values[0] == true && values[4] == true && values[1] == true && values[2] == true && values[3] == true && values[5] == false
    }.catch { e ->
        Timber.e(e, "Error in isAdsActive flow")
        emit(false)
    }.flowOn(Dispatchers.IO).stateIn(
        scope = adManagerScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = false
    )

    /**
     * The lambda ignores its parameter and reads isAdsActive.value together with the current
     * ad_enable switch. It runs on each change of isAdsActive.
     */
    val isAdBannerActive = isAdsActive.map {
        isAdsEnable && isAdsActive.value // Use adsActive as it's more comprehensive.
    }.catch { e ->
        Timber.e(e, "Error in banner active flow")
        emit(false)
    }.flowOn(Dispatchers.IO).stateIn(
        scope = adManagerScope,
        started = SharingStarted.WhileSubscribed(),
        initialValue = false
    )

    /**
     * Remote config switch, true by default; a read error turns ads off.
     */
    val isAdsEnable: Boolean get() = try {
        ECRemoteConfig.getBoolean("ad_enable", true)
    } catch (e: Exception) {
        Timber.e(e, "Error getting ads enable config")
        false
    }

    /**
     * A failure to read network state counts as offline, which blocks setup and interstitials.
     */
    val isOffline: Boolean get() = try {
        !NetworkMonitorManager.isNetworkConnected()
    } catch (e: Exception) {
        Timber.e(e, "Error checking network status")
        true
    }

    /**
     * Epoch milliseconds at which the remove-ads time ends; 0 or less means there is none.
     */
    val expiryRemoveAds = AtomicLong(0L)

    fun getExpireRemoveAdsFormat(): String? = try {
        val expire = expiryRemoveAds.get()
        if (expire <= 0L) {
            null
        } else {
            // A new formatter on each call, in the default locale, because SimpleDateFormat is not
            // thread-safe.
            val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm")
            dateFormat.format(Date(expire))
        }
    } catch (e: Exception) {
        Timber.e(e, "Error formatting expire remove ads")
        // On a formatting error the localized "unknown" text comes back, so null means only that
        // there is no expiry.
        R.string.unknown.string()
    }

    fun adAppOpenBreakMillis(): Long = try {
        // The remote value is in seconds, 120 s by default; an error gives the same 120,000 ms.
        ECRemoteConfig.getLong("ad_app_open_break_seconds", 120L) * 1000
    } catch (e: Exception) {
        Timber.e(e, "Error getting app open break millis")
        120000L // Default fallback: 2 minutes
    }

    fun adBreakMillis(): Long = try {
        ECRemoteConfig.getLong("ad_break_seconds", DEFAULT_AD_BREAK_SECONDS) * 1000
    } catch (e: Exception) {
        Timber.e(e, "Error getting ad break millis")
        DEFAULT_AD_BREAK_SECONDS * 1000
    }

    /**
     * Integer division rounds down: 1,800 s gives 30 minutes, 90 s gives 1, and 59 s gives 0.
     */
    fun adRemoveMinutes(): Int = try {
        (ECRemoteConfig.getLong("ad_remove_seconds", DEFAULT_AD_REMOVE_SECONDS) / 60).toInt()
    } catch (e: Exception) {
        Timber.e(e, "Error getting ad remove minutes")
        (DEFAULT_AD_REMOVE_SECONDS / 60).toInt()
    }

    /**
     * The ad-free minutes a launch starts with, before the first ad; whole minutes, rounded down.
     */
    fun adRemoveMinutesFree(): Int = try {
        (ECRemoteConfig.getLong("ad_start_after_seconds", DEFAULT_AD_START_AFTER_SECONDS) / 60).toInt()
    } catch (e: Exception) {
        Timber.e(e, "Error getting ad-free minutes")
        (DEFAULT_AD_START_AFTER_SECONDS / 60).toInt()
    }

    /**
     * Start of the interstitial break. setupAds may set it in the future to hold back the first
     * ad.
     */
    internal val latestShownAdsInterstitialMillis = AtomicLong(0L)

    /**
     * Set when a download reward is earned; shouldLimitAppOpenAd also counts it.
     */
    val latestShownAdsDownloadMillis = AtomicLong(0L)

    /**
     * Start of the app-open break; both the interstitial check and the app-open check read it.
     */
    val latestShownAdsAppOpenMillis = AtomicLong(0L)

    /**
     * Negative once the expiry has passed. With no expiry (0) it returns minus the current time,
     * so callers must test for a positive value.
     */
    fun timeRemoveRemainingAds(): Long {
        return try {
            val nowMillis = System.currentTimeMillis()
            expiryRemoveAds.get() - nowMillis
        } catch (e: Exception) {
            Timber.e(e, "Error calculating remaining ads time")
            0L
        }
    }

    /**
     * The library call blocks and throws on the main thread, so call this off the main thread; any
     * error, and a user who limits ad tracking, both give null.
     */
    fun getAdvertisingId(applicationContext: Context): String? {
        try {
            val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
            val advertisingId = advertisingIdInfo.id
            if (!advertisingIdInfo.isLimitAdTrackingEnabled) {
                Timber.d("getAdvertisingId() $advertisingId")
                return advertisingId
            }
        } catch (e: Exception) {
            // The advertising id is optional, fall through to null
        }
        return null
    }

    /**
     * The rewarded switch defaults to false, so rewarded ads stay off unless remote config enables
     * them, even while ads are active.
     */
    fun isAdRewardedActive(): Boolean {
        return try {
            val adRewardedEnable = try {
                ECRemoteConfig.getBoolean("ad_rewarded_type_enable", false)
            } catch (e: Exception) {
                Timber.e(e, "Error getting rewarded enable config")
                false
            }
            val result = isAdsActive.value && adRewardedEnable
            Timber.d("isAdRewardedActive: adsActive=${isAdsActive.value}, adRewardedEnable=$adRewardedEnable, result=$result")
            result
        } catch (e: Exception) {
            Timber.e(e, "Error checking ad rewarded enable state")
            false
        }
    }

    /**
     * The four unit ids are read from remote config before the once-only guard, so later calls
     * read them and then drop them.
     */
    fun initializeAdmobCore(activity: Activity) {
        try {
            val interstitialId = try {
                ECRemoteConfig.getString("admob_interstitial_id")
            } catch (e: Exception) {
                Timber.e(e, "Error getting interstitial ID")
                "YOUR_ADMOB_INTERSTITIAL_ID"
            }
            val rewardedId = try {
                ECRemoteConfig.getString("admob_rewarded_id")
            } catch (e: Exception) {
                Timber.e(e, "Error getting rewarded ID")
                "YOUR_ADMOB_REWARDED_ID"
            }
            val rewardedDownloadId = try {
                ECRemoteConfig.getString("admob_rewarded_download_id")
            } catch (e: Exception) {
                Timber.e(e, "Error getting rewarded download ID")
                "YOUR_ADMOB_REWARDED_DOWNLOAD_ID"
            }
            val appOpenId = try {
                ECRemoteConfig.getString("admob_app_open_id")
            } catch (e: Exception) {
                Timber.e(e, "Error getting app open ID")
                "YOUR_ADMOB_APP_OPEN_ID"
            }

            // getAndSet makes the guard atomic: only the first call, even among concurrent ones,
            // gets past it, and nothing here clears the flag.
            if (AdmobCore.isMobileAdsInitializeCalled.getAndSet(true)) {
                Timber.d("initializeMobileAdsSdk: isMobileAdsInitializeCalled is true")
                return
            }

            AdmobCore.apply {
                this.interstitialId = interstitialId
                this.rewardedId = rewardedId
                this.rewardedDownloadId = rewardedDownloadId
                this.appOpenId = appOpenId
                // The first interstitial and app open ads are loaded only after the SDK reports
                // initialization is complete.
                MobileAds.initialize(activity, AdmobCoreInitializationListener(activity))
            }
        } catch (e: Exception) {
            Timber.e(e, "Error initializing AdmobCore")
        }
    }


    /**
     * Main setup function for the entire ad system.
     * Requests consent and initializes the ad SDK when ads may be shown.
     * Once [isFinishSetup] is true, subsequent calls skip the setup.
     *
     * @param activity The Activity for ad initialization.
     */
    fun setupAds(activity: Activity) {
        // Keeps the shared ad state flows subscribed so their values stay current
        try {
            // Creates or fetches the consent manager before anything else uses it.
            GoogleMobileAdsConsentManager.getInstance(activity)

            // These collectors hold the WhileSubscribed sharing open, so the state values stay
            // current. A StateFlow never completes, so each collector runs as long as the scope,
            // and every setupAds call launches another pair.
            adManagerScope.launch {
                isAdsActive.collect { }
            }

            adManagerScope.launch {
                isAdBannerActive.collect { }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error in injectApplication")
        }

        try {
            Timber.d("setupAds() isFinishSetup = $isFinishSetup")
            // Setup runs only until it has finished once, and only while online.
            if (!isFinishSetup && !isOffline) {
                // Delay the first ads after launch
                try {
                    // Delay before the first ads, converted from seconds to milliseconds.
                    val firstLaunchAds =
                        ECRemoteConfig.getLong(
                            "ad_start_after_seconds",
                            DEFAULT_AD_START_AFTER_SECONDS
                        ) * 1000
                    val nowMillis = System.currentTimeMillis()
                    
                    // The stamp is set so the break ends exactly firstLaunchAds from now. Example:
                    // break 120 s and start-after 300 s give a stamp of now + 180 s; time passed
                    // reaches the 120 s break only at now + 300 s.
                    latestShownAdsInterstitialMillis.set(nowMillis - adBreakMillis() + firstLaunchAds)
                    latestShownAdsAppOpenMillis.set(nowMillis - adAppOpenBreakMillis() + firstLaunchAds)

                    // Check if ads are enabled and the device is online
                    if (isAdsEnable && !isOffline) {
                        val consentManager = GoogleMobileAdsConsentManager.getInstance(activity)
                        
                        // Skip consent collection for a finishing activity
                        if (activity.isFinishing || activity.isDestroyed) {
                            Timber.d("Activity is finishing or destroyed, skipping setup")
                            return
                        }

                        // Both outcomes of the consent request end here. The form error is
                        // ignored, and availability is taken from canRequestAds alone.
                        val onConsentGatheringComplete: (FormError?) -> Unit = { _ ->
                            _isAdsAvailableFlow.value = consentManager.canRequestAds
                            if (_isAdsAvailableFlow.value && !activity.isFinishing && !activity.isDestroyed) {
                                isFinishSetup = true
                                initializeAdmobCore(activity)
                            }
                        }

                        // Default debug settings, with no test device or debug geography set.
                        val debugSettings = ConsentDebugSettings.Builder(activity)
                            .build()

                        val params = ConsentRequestParameters.Builder()
                            .setConsentDebugSettings(debugSettings)
                            .build()

                        // Request consent information update
                        consentManager.consentInformation.requestConsentInfoUpdate(
                            activity,
                            params,
                            {
                                // The form is shown only when the platform needs it; its callback
                                // runs after dismissal, or at once when no form is needed.
                                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                                    onConsentGatheringComplete(formError)
                                }
                            },
                            { requestConsentError -> onConsentGatheringComplete(requestConsentError) }
                        )

                        // Check if ads are available and activity is not finishing
                        if (_isAdsAvailableFlow.value && !activity.isFinishing && !activity.isDestroyed) {
                            // The consent update answers through its callbacks, so this check sees
                            // only a value already set, for example by an earlier call. If the
                            // callback then initializes again, the guard in initializeAdmobCore
                            // returns early.
                            isFinishSetup = true
                            initializeAdmobCore(activity)
                        }
                    } else {
                        Timber.d("adEnable = ${!isAdsEnable}")
                        Timber.d("isOffline = $isOffline")
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Error in setupAds main context")
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error in setupAds")
        }
    }

    /**
     * True means the app-open ad must not be shown.
     */
    fun shouldLimitAppOpenAd(): Boolean {
        return try {
            val currentTime = System.currentTimeMillis()
            val appOpenBreak = adAppOpenBreakMillis()

            // Any stamp still 0 gives a huge gap and never limits; a stamp set in the future by
            // setupAds gives a negative gap and always limits.
            val timePassedList = listOf(
                currentTime - latestShownAdsAppOpenMillis.get(),
                currentTime - latestShownAdsInterstitialMillis.get(),
                currentTime - latestShownAdsDownloadMillis.get()
            )

            // Example: with a 120,000 ms break and an interstitial dismissed 60 s ago, 60,000 <
            // 120,000, so this is break time.
            val isBreakTime = timePassedList.any { it < appOpenBreak }

            // The app-open type switch defaults to false, and any error also limits.
            isBreakTime
            || !(isAdsEnable
            && isAdsActive.value
            && try {
                ECRemoteConfig.getBoolean("ad_app_open_type_enable", false)
            } catch (e: Exception) {
                Timber.e(e, "Error getting app open enable config")
                false
            })
        } catch (e: Exception) {
            Timber.e(e, "Error checking app open ad limit")
            true
        }
    }

    /**
     * onCanceled runs on every path that returns true and never when it returns false, so callers
     * only need to return.
     */
    fun shouldCancelInterstitialAdDisplay(onCanceled: () -> Unit): Boolean {
        return try {
            if (isOffline) {
                Timber.d("showInterstitial: isOffline")
                onCanceled()
                return true
            }

            val currentTime = System.currentTimeMillis()
            val timePassedAppOpen = currentTime - latestShownAdsAppOpenMillis.get()
            val timePassedInterstitial = currentTime - latestShownAdsInterstitialMillis.get()

            // Only the interstitial and app-open stamps count here; the download stamp does not.
            // Example: a 120 s ad break with the last interstitial 90 s ago cancels.
            val isBreakTime = timePassedInterstitial < adBreakMillis() || timePassedAppOpen < adAppOpenBreakMillis()
            val active = isAdsEnable
                    && isAdsActive.value
                    && try {
                        // The interstitial type defaults to off unless remote config enables it.
                        ECRemoteConfig.getBoolean("ad_interstitial_type_enable", false)
                    } catch (e: Exception) {
                        Timber.e(e, "Error getting interstitial enable config")
                        false
                    }

            val shouldCancel = isBreakTime || !active
            if (shouldCancel) {
                Timber.d("showInterstitial: isBreakTime = $isBreakTime | active = $active")
                onCanceled()
            }
            shouldCancel
        } catch (e: Exception) {
            Timber.e(e, "Error checking interstitial display conditions")
            // Return true to cancel display on error for safety
            try {
                onCanceled()
            } catch (callbackException: Exception) {
                Timber.e(callbackException, "Error in fallback onCanceled callback")
            }
            true
        }
    }

    fun showInterstitial(activity: Activity?, onCanceled: () -> Unit = {}) {
        // No-op hooks; nothing is passed on when the ad shows or is dismissed.
        val onShowed: () -> Unit = {}
        val onDismissed: () -> Unit = {}

        try {
            if (activity == null) {
                onCanceled()
                return
            }

            if (shouldCancelInterstitialAdDisplay(onCanceled))
                return

            // Check memory before showing ads
            val hasEnoughMemory = try {
                val runtime = Runtime.getRuntime()
                // Long arithmetic. Example: total 200 MB, free 20 MB and max 256 MB give 180 × 100
                // / 256 = 70 percent, which passes the 85 percent limit.
                val usedMemoryPercent = ((runtime.totalMemory() - runtime.freeMemory()) * 100 / runtime.maxMemory()).toInt()

                // Heap usage limit
                if (usedMemoryPercent > 85) {
                    false
                } else {
                    val activityManager = activity.getActivityManager()
                    if (activityManager == null) {
                        false
                    } else {
                        val memInfo = ActivityManager.MemoryInfo()
                        activityManager.getMemoryInfo(memInfo)

                        // System low memory and available memory of at least 100MB
                        val availableMemoryMB = memInfo.availMem / (1024 * 1024)
                        // Needs the system not in its low-memory state and at least 100 MB
                        // available.
                        !memInfo.lowMemory && availableMemoryMB >= 100
                    }
                }
            } catch (memException: Exception) {
                // Any failure while measuring counts as not enough memory.
                false
            }

            if (!hasEnoughMemory) {
                Timber.w("showInterstitial() not enough memory")
                onCanceled()
                return
            }

            // The caller's action (onCanceled) goes on at once when no ad is ready, right after
            // show() when one is, and when another ad is up; AdmobCore also calls it again on
            // dismissal, so it is let through once only.
            val actionDone = AtomicBoolean(false)
            val onCanceledCallback: () -> Unit = { if (actionDone.compareAndSet(false, true)) onCanceled() }
            val onShowedCallback: () -> Unit = { onShowed() }
            val onDismissedCallback: () -> Unit = { onDismissed() }

            // with(AdmobCore) brings its Activity extension functions into scope.
            with(AdmobCore) {
                activity.showInterstitial(
                    showNext = { onShowedCallback(); InterstitialCallback(onCanceledCallback, 0)() },
                    // The dismissal stamps the interstitial time, which starts the next break.
                    onDismissed = InterstitialCallback(onDismissedCallback, 1),
                    onCanceled = InterstitialCallback(onCanceledCallback, 0),
                    onFailed = AdFailedCallback(onCanceledCallback, 0),
                )
            }
        } catch (e: Exception) {
            Timber.e(e, "showInterstitial() Error showing interstitial")
            try {
                onCanceled()
            } catch (callbackException: Exception) {
                Timber.e(callbackException, "showInterstitial() Error in fallback onCanceled callback")
            }
        }
    }

    /**
     * Shows a rewarded ad; earning its reward grants the remove-ads time (UserEarnedRewardListener)
     * and then runs onEarned. onAdLoaded runs when the ad shows, onDismiss when it closes or
     * cannot be had.
     */
    fun showRewardedAd(
        activity: Activity?,
        onDismiss: () -> Unit,
        onAdLoaded: () -> Unit,
        onEarned: () -> Unit,
    ) {
        if (activity == null) {
            onDismiss()
            return
        }
        // A fresh mutable flag for each call, owned by this ad's reward listener.
        val rewarded = kotlin.jvm.internal.Ref.BooleanRef()
        val grantRemoveAds = UserEarnedRewardListener(rewarded, onEarned)
        with(AdmobCore) {
            // A failure is reported as a dismissal, so callers cannot tell the two apart.
            activity.loadAndShowRewarded(
                showNext = { amount, type ->
                    grantRemoveAds(amount, type)
                    onEarned()
                },
                onDismissed = onDismiss,
                onFailed = { onDismiss() },
                onShowed = onAdLoaded,
            )
        }
    }

    /**
     * Shows the rewarded ad that opens a download. Within ad_download_break_seconds of the last
     * one only onLimit runs; earning the reward starts that break and runs onEarned.
     */
    fun showDownloadRewardedAd(
        activity: Activity?,
        onDismiss: () -> Unit,
        onAdLoaded: () -> Unit,
        onEarned: () -> Unit,
        onLimit: () -> Unit,
    ) {
        // Remote value in seconds, 30 s by default.
        val breakMillis = try {
            ECRemoteConfig.getLong("ad_download_break_seconds", 30L) * 1000
        } catch (e: Exception) {
            Timber.e(e, "Error getting download break millis")
            30_000L
        }
        // The limit is checked before the activity, so a null activity inside the break runs
        // onLimit, not onDismiss. Example: 30 s break and last reward 10 s ago give 10,000 <
        // 30,000, so onLimit.
        if (System.currentTimeMillis() - latestShownAdsDownloadMillis.get() < breakMillis) {
            onLimit()
            return
        }
        if (activity == null) {
            onDismiss()
            return
        }
        with(AdmobCore) {
            activity.loadAndShowDownloadRewarded(
                showNext = {
                    latestShownAdsDownloadMillis.set(System.currentTimeMillis())
                    onEarned()
                },
                onDismissed = onDismiss,
                onFailed = { onDismiss() },
                onShowed = onAdLoaded,
            )
        }
    }
}
