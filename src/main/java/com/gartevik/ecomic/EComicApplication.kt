/*
 * Bootstraps the app process. It starts Firebase and its remote config, requests the messaging
 * token, builds the Koin dependency graph and hands the application context to the ad manager. It
 * then initializes WorkManager with a worker factory that holds the Koin container, and schedules
 * four unique periodic background jobs. It also acts as Coil's ImageLoaderFactory, taking the
 * loader from Koin. Order inside onCreate matters: Koin must be running before the worker factory
 * is built and BillingDataSource is resolved, and WorkManager must be initialized before
 * getInstance is called.
 */
package com.gartevik.ecomic

import android.app.Application
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.billing.BillingDataSource
import com.gartevik.ecomic.common.ClickableHelper
import com.gartevik.ecomic.common.Log
import com.gartevik.ecomic.common.resourceProviderModule
import com.gartevik.ecomic.di.corsModule
import com.gartevik.ecomic.di.dbModule
import com.gartevik.ecomic.di.httpClientModule
import com.gartevik.ecomic.di.retrofitModule
import com.gartevik.ecomic.di.useCaseModule
import com.gartevik.ecomic.di.viewModelModule
import com.gartevik.ecomic.firebaseservices.remoteconfigs.EComicRemoteConfig
import com.gartevik.ecomic.worker.ComicSuggestionWorker
import com.gartevik.ecomic.worker.EComicWorkFactory
import com.gartevik.ecomic.worker.FetchComicBookmarkWorker
import com.gartevik.ecomic.worker.FetchDataWorker
import com.gartevik.ecomic.worker.NovelSuggestionWorker
import com.gartevik.ecomic.worker.WorkerUtil
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.mp.KoinPlatform
import java.util.concurrent.TimeUnit

class EComicApplication : Application(), ImageLoaderFactory {

    /**
     * Coil calls this to get its app-wide loader. It is resolved from Koin, so an ImageLoader must
     * be declared in one of the modules passed to startKoin, or get throws.
     */
    override fun newImageLoader(): ImageLoader {
        return getKoin().get()
    }

    override fun onCreate() {
        super.onCreate()
        // The default FirebaseApp, from res/values/google_services.xml (the existing one where it
        // was already made), with the SDKs' data collection off.
        FirebaseApp.initializeApp(this)?.setDataCollectionDefaultEnabled(false)
        // Set first: code with no Context at hand (AdManager, view models) reads it.
        ECApplication.application = this

        EComicRemoteConfig.initRemoteConfig()

        // The token arrives asynchronously, after onCreate has moved on, and is only logged here,
        // never stored or sent.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log("EComicApplication").e("Fetching FCM registration token failed ${task.exception}")
                // On failure the listener logs and stops, and startup carries on regardless.
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result

            Log("EComicApplication").d("token: $token")
        }

        // Must run before anything below that resolves from KoinPlatform, meaning the worker
        // factory and BillingDataSource. Koin throws if it is started twice in one process.
        startKoin {
            androidLogger()
            androidContext(this@EComicApplication)
            modules(
                modules = listOf(
                    corsModule,
                    httpClientModule,
                    retrofitModule,
                    dbModule,
                    resourceProviderModule,
                    useCaseModule,
                    viewModelModule
                )
            )
        }

        ClickableHelper.initClickable()

        // Initialize the ads inside the `AdManager`
        AdManager.injectApplication(this.applicationContext)

        // WorkManager.initialize throws if WorkManager was already initialized, so this works only
        // when automatic initialization is turned off for the app (the manifest declares no
        // InitializationProvider) and nothing above initializes it.
        val workerFactory = EComicWorkFactory(KoinPlatform.getKoin())
        WorkManager.initialize(
            this,
            Configuration.Builder().setWorkerFactory(workerFactory).build()
        )

        // Fetched only after initialize, so it is the instance carrying the custom worker factory.
        // It is kept in WorkerUtil so other code can enqueue or query work.
        WorkerUtil.workManager = WorkManager.getInstance(this)

        //feed system
        WorkerUtil.workManager.enqueueUniquePeriodicWork(
            FetchDataWorker::class.java.simpleName,
            ExistingPeriodicWorkPolicy.UPDATE,
            PeriodicWorkRequestBuilder<FetchDataWorker>(
                4,
                TimeUnit.HOURS
            )
                .setInputData(Data.EMPTY)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .setRequiresBatteryNotLow(true)
                        .setRequiresCharging(true)
                        .build()
                )
                .setInitialDelay(60, TimeUnit.SECONDS) // Delay of 1 minute
                .build()
        )

        // Each job is unique by its worker's simple class name. UPDATE applies this period and
        // these constraints to an already scheduled job on every launch. The KEEP jobs below hold
        // whatever was scheduled first, so edits to them take effect only once that work is
        // cancelled. This one runs at most once per 3 hours, only while connected, battery not low
        // and the device idle.
        WorkerUtil.workManager.enqueueUniquePeriodicWork(
            FetchComicBookmarkWorker::class.java.simpleName,
            ExistingPeriodicWorkPolicy.UPDATE,
            PeriodicWorkRequestBuilder<FetchComicBookmarkWorker>(
                3,
                TimeUnit.HOURS
            )
                .setInputData(Data.EMPTY)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .setRequiresBatteryNotLow(true)
                        .setRequiresDeviceIdle(true)
                        .build()
                )
                .setInitialDelay(60, TimeUnit.SECONDS) // Delay of 1 minute
                .build()
        )

        // Runs at most every 9 hours, only while connected, charging and not low on battery. If
        // those never hold together, runs slip past 9 hours.
        WorkerUtil.workManager.enqueueUniquePeriodicWork(
            NovelSuggestionWorker::class.java.simpleName,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<NovelSuggestionWorker>(
                9,
                TimeUnit.HOURS
            )
                .setInputData(Data.EMPTY)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .setRequiresBatteryNotLow(true)
                        .setRequiresCharging(true)
                        .build()
                )
                .setInitialDelay(60, TimeUnit.SECONDS) // Delay of 1 minute
                .build()
        )

        // Same constraints as the novel job, with an 8-hour period. The 60-second initial delay
        // applies only when it is first scheduled.
        WorkerUtil.workManager.enqueueUniquePeriodicWork(
            ComicSuggestionWorker::class.java.simpleName,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<ComicSuggestionWorker>(
                8,
                TimeUnit.HOURS
            )
                .setInputData(Data.EMPTY)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .setRequiresBatteryNotLow(true)
                        .setRequiresCharging(true)
                        .build()
                )
                .setInitialDelay(60, TimeUnit.SECONDS) // Delay of 1 minute
                .build()
        )

        // The result is discarded; the call only makes Koin construct a BillingDataSource during
        // startup.
        KoinPlatform.getKoin().get<BillingDataSource>()
    }
}
