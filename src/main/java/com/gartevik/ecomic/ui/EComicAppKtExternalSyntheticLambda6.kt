/*
 * Holds many unrelated one-argument function bodies in one class and picks the body to run by the
 * integer fixed at construction. The branches fall into groups: color-picker and size callbacks,
 * Koin module setup that registers singleton and factory definitions built from
 * BillingModuleKtExternalSyntheticLambda0 and ViewModelModuleKtExternalSyntheticLambda0 instances,
 * Ktor client configuration for the user agent and JSON content negotiation, navigation argument
 * typing, and id extractors for ChapterEntity and ComicDownload. Each branch casts the untyped
 * argument to the type it expects, so passing the wrong kind of object throws ClassCastException.
 * Branch 16 builds a new instance with id 17 to supply its JSON settings, the only place the class
 * creates itself.
 */
package com.gartevik.ecomic.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

import coil.ImageLoader

import com.github.skydoves.colorpicker.compose.ColorEnvelope
import com.github.skydoves.colorpicker.compose.ColorPickerController
import com.gartevik.ecomic.billing.BillingDataSource
import com.gartevik.ecomic.common.ResourcesProvider
import com.gartevik.ecomic.data.repository.AppConfigRepository
import com.gartevik.ecomic.data.repository.AuthRepository
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.data.repository.DownloadRepository
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.data.repository.RemoteDataSource
import com.gartevik.ecomic.data.repository.ReportRepository
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.database.ECDatabase
import com.gartevik.ecomic.datastore.AppConfigDataStore
import com.gartevik.ecomic.datastore.CommonDataStore
import com.gartevik.ecomic.datastore.ReaderSettingsDataStore
import com.gartevik.ecomic.datastore.UserDataStore
import com.gartevik.ecomic.di.BillingModuleKtExternalSyntheticLambda0
import com.gartevik.ecomic.di.ViewModelModuleKtExternalSyntheticLambda0
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.network.AppConfig
import com.gartevik.ecomic.network.NetworkMonitor
import com.gartevik.ecomic.network.datasource.ConfigRemoteDataSource
import com.gartevik.ecomic.data.remote.network.datasource.StoryRemoteDateSource
import com.gartevik.ecomic.network.datasource.SubscriptionRemoteDataSource
import com.gartevik.ecomic.network.datasource.UserRemoteDataSource
import com.gartevik.ecomic.network.interceptor.CacheLimitInterceptor
import com.gartevik.ecomic.network.interceptor.CloudFlareInterceptor
import com.gartevik.ecomic.network.interceptor.RateLimitInterceptor
import com.gartevik.ecomic.network.ktor.KtorClient
import com.gartevik.ecomic.network.parser.ParserFactory
import com.gartevik.ecomic.ui.feature.bookmarks.BookmarksScreenViewModel
import com.gartevik.ecomic.ui.feature.chapters.ChaptersScreenViewModel
import com.gartevik.ecomic.ui.feature.comicdetail.ComicDetailScreenViewModel
import com.gartevik.ecomic.ui.feature.comicreader.ComicReaderScreenViewModel
import com.gartevik.ecomic.ui.feature.comics.ComicsScreenViewModel
import com.gartevik.ecomic.ui.feature.comicsdownloaded.ComicDownload
import com.gartevik.ecomic.ui.feature.comicsdownloaded.ComicsDownloadedScreenViewModel
import com.gartevik.ecomic.ui.feature.downloadchapters.DownloadChaptersScreenViewModel
import com.gartevik.ecomic.ui.feature.genres.GenresScreenViewModel
import com.gartevik.ecomic.ui.feature.history.HistoryScreenViewModel
import com.gartevik.ecomic.ui.feature.home.HomeScreenViewModel
import com.gartevik.ecomic.ui.feature.login.LoginViewModel
import com.gartevik.ecomic.ui.feature.novels.NovelScreenViewModel
import com.gartevik.ecomic.ui.feature.others.OthersScreenViewModel
import com.gartevik.ecomic.ui.feature.purchases.PurchasesScreenViewModel
import com.gartevik.ecomic.ui.feature.report.ReportScreenViewModel
import com.gartevik.ecomic.ui.feature.search.SearchScreenViewModel
import com.gartevik.ecomic.ui.feature.selectsouce.SelectSourceViewModel
import com.gartevik.ecomic.ui.feature.signup.SignUpViewModel

import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

import okhttp3.logging.HttpLoggingInterceptor

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.named

import retrofit2.converter.gson.GsonConverterFactory

// Merged lambda holder; classId selects which lambda body runs.
class EComicAppKtExternalSyntheticLambda6(val classId: Int) : Function1<Any?, Any?> {

    /**
     * The casts to Definition<T> and to a JsonBuilder receiver function cannot be fully checked at
     * runtime because generic types are erased, so only the function interface is checked there
     * and the warning is silenced.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        // classId is set once in the constructor, so a given instance runs the same branch on
        // every call; the result is the branch's last expression, either a computed value or Unit.
        return when (classId) {
            0 -> {
                val intValue = o as Int
                // Integer division truncates toward zero: 7 gives 3 and -7 gives -3. Branch 18
                // computes the same result.
                intValue / 2
            }
            1 -> {
                val controller = o as ColorPickerController
                // Reads the controller's brightness value at the moment of the call.
                controller.brightness.value
            }
            2 -> {
                val controller = o as ColorPickerController
                // Builds a two-element list with black first and the controller's current pure
                // selected color second.
                listOf(Color.Black, controller.pureSelectedColor.value)
            }
            3 -> {
                o as ColorEnvelope
                Unit
            }
            4 -> {
                // The nullable cast accepts null as well as an IntSize; any other type throws.
                val size = o as IntSize?
                Unit
            }
            5 -> {
                o as ColorEnvelope
                Unit
            }
            6 -> {
                val module = o as Module
                // Koin's single keeps one instance per container, created when it is first
                // requested, so every consumer of ResourcesProvider shares it.
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(2) as Definition<ResourcesProvider>)
                Unit
            }
            7 -> {
                val module = o as Module
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(0) as Definition<BillingDataSource>)
                Unit
            }
            8 -> {
                val module = o as Module
                // The four data stores are registered one after another as separate singletons,
                // each from its own BillingModuleKtExternalSyntheticLambda0 id, 3 to 6.
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(3) as Definition<CommonDataStore>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(4) as Definition<AppConfigDataStore>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(5) as Definition<ReaderSettingsDataStore>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(6) as Definition<UserDataStore>)
                Unit
            }
            9 -> {
                val module = o as Module
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(7) as Definition<ECDatabase>)
                Unit
            }
            10 -> {
                val module = o as Module
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(8) as Definition<AuthRepository>)
                Unit
            }
            11 -> {
                val module = o as Module
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(9) as Definition<ImageLoader>)
                Unit
            }
            12 -> {
                val module = o as Module
                // Network layer: thirteen singletons from BillingModuleKtExternalSyntheticLambda0
                // ids 10 to 22, registered out of id order (10, then 14 to 22, then 11 to 13);
                // each type appears once, so a lookup by type finds exactly one definition.
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(10) as Definition<AppConfig>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(14) as Definition<CloudFlareInterceptor>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(15) as Definition<RateLimitInterceptor>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(16) as Definition<CacheLimitInterceptor>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(17) as Definition<HttpLoggingInterceptor>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(18) as Definition<GsonConverterFactory>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(19) as Definition<ParserFactory>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(20) as Definition<NetworkMonitor>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(21) as Definition<UserRemoteDataSource>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(22) as Definition<SubscriptionRemoteDataSource>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(11) as Definition<ConfigRemoteDataSource>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(12) as Definition<StoryRemoteDateSource>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(13) as Definition<KtorClient>)
                Unit
            }
            13 -> {
                val module = o as Module
                // RemoteDataSource plus eight repositories; the last two, ids 1 and 2, come from
                // ViewModelModuleKtExternalSyntheticLambda0 rather than the billing lambdas used
                // for the rest.
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(23) as Definition<RemoteDataSource>)
                // ComicRepository is registered twice, so each copy carries a qualifier built from
                // RepositoryType.COMIC or RepositoryType.NOVEL; without them the second definition
                // would clash with the first, and callers must ask with the matching named
                // qualifier to get the right one.
                module.single(named(RepositoryType.COMIC), definition = BillingModuleKtExternalSyntheticLambda0(24) as Definition<ComicRepository>)
                module.single(named(RepositoryType.NOVEL), definition = BillingModuleKtExternalSyntheticLambda0(25) as Definition<ComicRepository>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(26) as Definition<ChapterRepository>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(27) as Definition<DownloadRepository>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(28) as Definition<ReadingRepository>)
                module.single(definition = BillingModuleKtExternalSyntheticLambda0(29) as Definition<AppConfigRepository>)
                module.single(definition = ViewModelModuleKtExternalSyntheticLambda0(1) as Definition<UserRepository>)
                module.single(definition = ViewModelModuleKtExternalSyntheticLambda0(2) as Definition<ReportRepository>)
                Unit
            }
            14 -> {
                val module = o as Module
                // View models use factory, so each request builds a fresh instance instead of
                // sharing one; this registers twenty definitions from
                // ViewModelModuleKtExternalSyntheticLambda0 ids 0 and 3 to 21.
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(0) as Definition<MainViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(13) as Definition<HomeScreenViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(14) as Definition<EComicAppViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(15) as Definition<GenresScreenViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(16) as Definition<ComicDetailScreenViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(17) as Definition<ComicReaderScreenViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(18) as Definition<ChaptersScreenViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(19) as Definition<BookmarksScreenViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(20) as Definition<ComicsScreenViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(21) as Definition<HistoryScreenViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(3) as Definition<OthersScreenViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(4) as Definition<DownloadChaptersScreenViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(5) as Definition<ComicsDownloadedScreenViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(6) as Definition<NovelScreenViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(7) as Definition<SearchScreenViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(8) as Definition<ReportScreenViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(9) as Definition<PurchasesScreenViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(10) as Definition<LoginViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(11) as Definition<SignUpViewModel>)
                module.factory(definition = ViewModelModuleKtExternalSyntheticLambda0(12) as Definition<SelectSourceViewModel>)
                Unit
            }
            15 -> {
                val config = o as UserAgent.Config
                // Sets the User-Agent value that the Ktor plugin attaches to requests sent by the
                // client being configured.
                config.agent = "com.gartevik.ecomic/6.19.136(136)"
                Unit
            }
            16 -> {
                val config = o as ContentNegotiation.Config
                // Passes a new instance with id 17 as the Json builder action, so the flags set in
                // branch 17 decide how this content negotiation reads and writes JSON.
                config.json(Json(builderAction = EComicAppKtExternalSyntheticLambda6(17) as JsonBuilder.() -> Unit))
                Unit
            }
            17 -> {
                val builder = o as JsonBuilder
                // ignoreUnknownKeys drops fields the target class lacks instead of failing,
                // isLenient accepts unquoted keys and string values, and prettyPrint makes encoded
                // output indented over several lines.
                builder.ignoreUnknownKeys = true
                builder.isLenient = true
                builder.prettyPrint = true
                Unit
            }
            18 -> {
                val intValue = o as Int
                intValue / 2
            }
            19 -> {
                o as Boolean
                Unit
            }
            20 -> {
                o as String
                Unit
            }
            21 -> {
                val navArgument = o as NavArgumentBuilder
                // Declares the navigation argument as a Long, so the value taken from the route is
                // parsed into a Long when it is read.
                navArgument.type = NavType.LongType
                Unit
            }
            22 -> {
                val navArgument = o as NavArgumentBuilder
                // Branches 22 to 24 are identical and keep the argument as a String; branch 25
                // below parses it as a Boolean instead.
                navArgument.type = NavType.StringType
                Unit
            }
            23 -> {
                val navArgument = o as NavArgumentBuilder
                navArgument.type = NavType.StringType
                Unit
            }
            24 -> {
                val navArgument = o as NavArgumentBuilder
                navArgument.type = NavType.StringType
                Unit
            }
            25 -> {
                val navArgument = o as NavArgumentBuilder
                navArgument.type = NavType.BoolType
                Unit
            }
            26 -> {
                o as String
                Unit
            }
            27 -> {
                val entity = o as ChapterEntity
                // Returns the chapter's own id unchanged; the argument must be a ChapterEntity.
                entity.id
            }
            28 -> {
                val download = o as ComicDownload
                // Reads the id of the nested comic, not of the download itself, so two downloads
                // of the same comic yield the same value.
                download.comic.id
            }
            else -> {
                // Any classId outside 0 to 28, negatives included, lands here and sets the
                // argument type to Long, the same as branch 21.
                val navArgument = o as NavArgumentBuilder
                navArgument.type = NavType.LongType
                Unit
            }
        }
    }
}
