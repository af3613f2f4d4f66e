/*
 * Registers with Koin the view models of the app's screens and one shared ImageDownloadManager.
 * Constructor arguments come from get(), which resolves them by type from other modules. Where a
 * view model takes a repository, a named qualifier selects the comic or the novel one. The choice
 * is either fixed in the definition or made at creation from the navigation arguments in the
 * SavedStateHandle. The two reader view models share the type BaseReaderScreenViewModel and differ
 * only by their ReaderType qualifier.
 */
package com.gartevik.ecomic.di

import com.gartevik.ecomic.ui.feature.signup.SignUpViewModel
import com.gartevik.ecomic.ui.feature.report.ReportScreenViewModel
import com.gartevik.ecomic.ui.feature.purchases.PurchasesScreenViewModel
import androidx.lifecycle.SavedStateHandle
import com.gartevik.ecomic.ui.feature.chapterlist.ChapterListScreenViewModel
import com.gartevik.ecomic.ui.feature.comicdetail.ComicDetailScreenViewModel
import com.gartevik.ecomic.ui.feature.comics.ComicsArgs
import com.gartevik.ecomic.ui.feature.comics.ComicsScreenViewModel
import com.gartevik.ecomic.ui.feature.genres.GenresScreenViewModel
import com.gartevik.ecomic.ui.feature.search.SearchScreenViewModel
import com.gartevik.ecomic.ui.feature.selectsouce.SelectSourceViewModel
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.isNovel
import com.gartevik.ecomic.ui.EComicAppViewModel
import com.gartevik.ecomic.ui.MainViewModel
import com.gartevik.ecomic.ui.app.ECAppViewModel
import com.gartevik.ecomic.ui.feature.bookmarks.BookmarksScreenViewModel
import com.gartevik.ecomic.ui.feature.comicsdownloaded.ComicsDownloadedScreenViewModel
import com.gartevik.ecomic.ui.feature.downloadchapters.DownloadChaptersScreenViewModel
import com.gartevik.ecomic.ui.feature.history.HistoryScreenViewModel
import com.gartevik.ecomic.ui.feature.home.HomeScreenViewModel
import com.gartevik.ecomic.ui.feature.login.LoginViewModel
import com.gartevik.ecomic.ui.feature.novels.NovelScreenViewModel
import com.gartevik.ecomic.ui.feature.others.OthersScreenViewModel
import com.gartevik.ecomic.ui.feature.reader.BaseReaderScreenViewModel
import com.gartevik.ecomic.ui.feature.reader.ReaderType
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageDownloadManager
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderScreenViewModel
import com.gartevik.ecomic.ui.feature.reader.textreader.TextReaderScreenViewModel
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsViewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The comic or novel repository, picked from a comic source name.
 */
internal fun repositoryTypeOf(comicSource: String?) =
    named(if (comicSource.orEmpty().isNovel()) RepositoryType.NOVEL else RepositoryType.COMIC)

/**
 * Each factory builds a new view model instance on every request; screens take them through
 * koinViewModel, which hands over the SavedStateHandle.
 */
val viewModelModule = module {
    // Declared with single, so every get() of ImageDownloadManager in this Koin context returns
    // the same instance, unlike the factory definitions that follow.
    single { ImageDownloadManager(cache = get(), dispatchers = get(), ktorClient = get()) }
    factory { ReaderSettingsViewModel(get(), get(), get(), get()) }
    // The reader asks for its view model by the reader type of the chapter.
    factory<BaseReaderScreenViewModel>(named(ReaderType.IMAGE)) {
        ImageReaderScreenViewModel(
            get(named(RepositoryType.COMIC)), get(), get(), get(), get(), get(), get(), get()
        )
    }
    factory<BaseReaderScreenViewModel>(named(ReaderType.TEXT)) {
        // Here the novel repository is the second constructor argument, while the image reader
        // takes the comic repository first.
        TextReaderScreenViewModel(
            get(), get(named(RepositoryType.NOVEL)), get(), get(), get(), get()
        )
    }
    factory { MainViewModel(get(), get(), get(), get()) }
    // Home, like Search, always gets the comic repository.
    factory { HomeScreenViewModel(get(named(RepositoryType.COMIC)), get(), get()) }
    factory { EComicAppViewModel(get(), get(), get(), get(), get()) }
    factory { ECAppViewModel(get(), get(), get(), get()) }
    factory { BookmarksScreenViewModel(get(), get(), get(), get()) }
    factory { OthersScreenViewModel(get(), get(), get(), get()) }
    factory { NovelScreenViewModel(get(named(RepositoryType.NOVEL))) }
    factory { GenresScreenViewModel(get()) }
    factory { ComicDetailScreenViewModel(get(), get(), get(), get()) }
    factory { ChapterListScreenViewModel(get(), get(), get(), get()) }
    // The repository is chosen per instance: ComicsArgs reads the repositoryType argument from the
    // handle, and RepositoryType.valueOf turns it into the qualifier, so "NOVEL" gives
    // named(RepositoryType.NOVEL). A name that is not a RepositoryType constant makes valueOf
    // throw IllegalArgumentException.
    factory {
        val handle = get<SavedStateHandle>()
        ComicsScreenViewModel(
            handle,
            get(),
            get(named(RepositoryType.valueOf(ComicsArgs(handle).repositoryType)))
        )
    }
    factory { SearchScreenViewModel(get(named(RepositoryType.COMIC)), get(), get()) }
    factory { SelectSourceViewModel(get()) }
    factory { HistoryScreenViewModel(get()) }
    factory { DownloadChaptersScreenViewModel(get(), get(), get()) }
    factory { ComicsDownloadedScreenViewModel(get()) }
    // Report picks its repository through repositoryTypeOf on the comicSource argument, which may
    // be absent. It also receives the same handle again as its last argument.
    factory {
        val handle = get<SavedStateHandle>()
        ReportScreenViewModel(get(), get(repositoryTypeOf(handle["comicSource"])), get(), handle)
    }
    factory { PurchasesScreenViewModel(get(), get(), get()) }
    factory { LoginViewModel(get()) }
    factory { SignUpViewModel(get()) }
}
