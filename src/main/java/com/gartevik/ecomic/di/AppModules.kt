/*
 * Declares the Koin modules that build the app's objects. Each single is created once, on its
 * first request, and then reused. A get() inside a definition resolves another definition by its
 * type, or by qualifier for the named ComicRepository pair. Definitions reach across modules; for
 * example, the HTTP client needs AppConfigRepository from useCaseModule, so these modules have to
 * be loaded together.
 */
package com.gartevik.ecomic.di

import androidx.room.Room
import com.gartevik.ecomic.authentication.GoogleAuthUiClient
import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.common.EDispatchersImpl
import com.gartevik.ecomic.common.PagesCache
import com.gartevik.ecomic.data.remote.network.datasource.StoryRemoteDateSource
import com.gartevik.ecomic.data.remote.network.datasource.StoryRemoteDateSourceImpl
import com.gartevik.ecomic.data.repository.AppConfigRepository
import com.gartevik.ecomic.data.repository.AuthRepository
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.data.repository.DownloadRepository
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.data.repository.RemoteDataSource
import com.gartevik.ecomic.data.repository.ReportRepository
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.data.repository.impl.AppConfigRepositoryImpl
import com.gartevik.ecomic.data.repository.impl.AuthRepositoryImpl
import com.gartevik.ecomic.data.repository.impl.ChapterRepositoryImpl
import com.gartevik.ecomic.data.repository.impl.ComicRepositoryImpl
import com.gartevik.ecomic.data.repository.impl.DownloadRepositoryImpl
import com.gartevik.ecomic.data.repository.impl.ReadingRepositoryImpl
import com.gartevik.ecomic.data.repository.impl.RemoteDataSourceImpl
import com.gartevik.ecomic.data.repository.impl.ReportRepositoryImpl
import com.gartevik.ecomic.data.repository.impl.UserRepositoryImpl
import com.gartevik.ecomic.database.DATABASE_NAME
import com.gartevik.ecomic.database.ECDatabase
import com.gartevik.ecomic.datastore.AppConfigDataStore
import com.gartevik.ecomic.datastore.AppConfigDataStoreImpl
import com.gartevik.ecomic.datastore.CommonDataStore
import com.gartevik.ecomic.datastore.CommonDataStoreImpl
import com.gartevik.ecomic.datastore.ReaderSettingsDataStore
import com.gartevik.ecomic.datastore.ReaderSettingsDataStoreImpl
import com.gartevik.ecomic.datastore.StoriesDataStore
import com.gartevik.ecomic.datastore.StoriesDataStoreImpl
import com.gartevik.ecomic.datastore.UserDataStore
import com.gartevik.ecomic.datastore.UserDataStoreImpl
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.network.AppConfig
import com.gartevik.ecomic.network.AppConfigImpl
import com.gartevik.ecomic.network.NetworkMonitor
import com.gartevik.ecomic.network.NetworkMonitorImpl
import com.gartevik.ecomic.network.datasource.ConfigRemoteDataSource
import com.gartevik.ecomic.network.datasource.ConfigRemoteDataSourceImpl
import com.gartevik.ecomic.network.datasource.SubscriptionRemoteDataSource
import com.gartevik.ecomic.network.datasource.SubscriptionRemoteDataSourceImpl
import com.gartevik.ecomic.network.datasource.UserRemoteDataSource
import com.gartevik.ecomic.network.datasource.UserRemoteDataSourceImpl
import com.gartevik.ecomic.network.interceptor.CacheLimitInterceptor
import com.gartevik.ecomic.network.interceptor.CloudFlareInterceptor
import com.gartevik.ecomic.network.interceptor.RateLimitInterceptor
import com.gartevik.ecomic.network.ktor.KtorClient
import com.gartevik.ecomic.network.ktor.KtorClientLambda
import com.gartevik.ecomic.network.parser.ParserFactory
import com.google.firebase.auth.FirebaseAuth
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import okhttp3.logging.HttpLoggingInterceptor
import com.gartevik.ecomic.billing.BillingDataSource
import com.gartevik.ecomic.billing.BillingDataSourceImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app-wide services: dispatchers, the pages cache, billing, sign-in and Coil's image loader.
 */
val corsModule = module {
    includes(imageLoaderModule)
    single<EDispatchers> { EDispatchersImpl() }
    // One instance, so every user of the cache shares the same folder; androidContext is the
    // context Koin was started with.
    single { PagesCache(androidContext()) }
    single<BillingDataSource> { BillingDataSourceImpl(androidContext()) }
    single<AuthRepository> {
        // The default FirebaseAuth instance is fetched once, and the same object goes to both the
        // repository and GoogleAuthUiClient.
        val firebaseAuth = FirebaseAuth.getInstance()
        AuthRepositoryImpl(firebaseAuth, GoogleAuthUiClient(androidContext(), firebaseAuth))
    }
}

/**
 * The HTTP client, its interceptors, the network monitor, the remote data sources and the parsers.
 */
val httpClientModule = module {
    // Each get() is filled by whichever definition matches the constructor's parameter type; with
    // no match, Koin fails when this single is first built.
    single<AppConfig> { AppConfigImpl(get(), get()) }
    // Interceptors are singles, so each exists once and every client that takes one shares it.
    single { CloudFlareInterceptor() }
    single { RateLimitInterceptor() }
    single { CacheLimitInterceptor() }
    // Its five dependencies are resolved by type when the factory is first requested.
    single { ParserFactory(get(), get(), get(), get(), get()) }
    single<NetworkMonitor> { NetworkMonitorImpl(androidContext()) }
    single<UserRemoteDataSource> { UserRemoteDataSourceImpl(get()) }
    single<SubscriptionRemoteDataSource> { SubscriptionRemoteDataSourceImpl(get()) }
    single<ConfigRemoteDataSource> { ConfigRemoteDataSourceImpl(get()) }
    single<StoryRemoteDateSource> { StoryRemoteDateSourceImpl(get()) }
    // DNS over HTTPS is chosen once, when the client is first built.
    single {
        // AppConfigRepository comes from useCaseModule, so that module must be loaded with this
        // one. Because this is a single, a later change of the switch does not reach a client that
        // is already built.
        KtorClient(
            HttpClient(
                OkHttp,
                KtorClientLambda(get(), get(), get<AppConfigRepository>().isUsedCustomDNSWithoutSuspend())
            )
        )
    }
}

/**
 * Shared helpers for Retrofit-style clients: one logging interceptor and one Gson converter.
 */
val retrofitModule = module {
    // Created with OkHttp's default level, which logs nothing until a level is set.
    single { HttpLoggingInterceptor() }
    single { GsonConverterFactory.create() }
}

/**
 * The Room database and the data stores.
 */
val dbModule = module {
    // One database instance for the process; Room opens the file on first use, not here.
    single {
        Room.databaseBuilder(androidContext(), ECDatabase::class.java, DATABASE_NAME).build()
    }
    single<CommonDataStore> { CommonDataStoreImpl(androidContext()) }
    // Each data store gets the application context; the store behind AppConfigDataStoreImpl is
    // also shared per process by its delegate.
    single<AppConfigDataStore> { AppConfigDataStoreImpl(androidContext()) }
    single<ReaderSettingsDataStore> { ReaderSettingsDataStoreImpl(androidContext()) }
    single<UserDataStore> { UserDataStoreImpl(androidContext()) }
    single<StoriesDataStore> { StoriesDataStoreImpl(androidContext()) }
}

/**
 * The repositories. ComicRepository stands twice, under the COMIC and NOVEL qualifiers; a lookup
 * without one of them matches neither.
 */
val useCaseModule = module {
    single<AppConfigRepository> { AppConfigRepositoryImpl(get()) }
    single<RemoteDataSource> { RemoteDataSourceImpl(get()) }
    // A separate instance per qualifier. The two differ only in the RepositoryType passed first,
    // and the other six arguments resolve by type.
    single<ComicRepository>(named(RepositoryType.COMIC)) {
        ComicRepositoryImpl(RepositoryType.COMIC, get(), get(), get(), get(), get(), get())
    }
    single<ComicRepository>(named(RepositoryType.NOVEL)) {
        ComicRepositoryImpl(RepositoryType.NOVEL, get(), get(), get(), get(), get(), get())
    }
    // An unqualified repository, found by its interface type alone.
    single<ChapterRepository> { ChapterRepositoryImpl(get(), get(), get()) }
    // The context from androidContext is passed first, and the other arguments resolve by type.
    single<DownloadRepository> { DownloadRepositoryImpl(androidContext(), get(), get()) }
    single<ReadingRepository> { ReadingRepositoryImpl(get(), get(), get()) }
    single<UserRepository> { UserRepositoryImpl(get(), get(), get(), get(), get(), get()) }
    // Takes no dependencies.
    single<ReportRepository> { ReportRepositoryImpl() }
}
