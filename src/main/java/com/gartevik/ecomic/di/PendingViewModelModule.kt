package com.gartevik.ecomic.di

import androidx.lifecycle.SavedStateHandle
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.ui.feature.chapterlist.ChapterListScreenViewModel
import com.gartevik.ecomic.ui.feature.chapters.ChaptersScreenViewModel
import com.gartevik.ecomic.ui.feature.comicdetail.ComicDetailScreenViewModel
import com.gartevik.ecomic.ui.feature.comicreader.ComicReaderScreenViewModel
import com.gartevik.ecomic.ui.feature.comics.ComicsArgs
import com.gartevik.ecomic.ui.feature.comics.ComicsScreenViewModel
import com.gartevik.ecomic.ui.feature.genres.GenresScreenViewModel
import com.gartevik.ecomic.ui.feature.history.HistoryScreenViewModel
import com.gartevik.ecomic.ui.feature.login.LoginViewModel
import com.gartevik.ecomic.ui.feature.purchases.PurchasesScreenViewModel
import com.gartevik.ecomic.ui.feature.report.ReportScreenViewModel
import com.gartevik.ecomic.ui.feature.search.SearchScreenViewModel
import com.gartevik.ecomic.ui.feature.selectsouce.SelectSourceViewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The rest of viewModelModule: the view models of the screens that are not in the build yet
 * (README, "Not yet in the build"). Each moves back into viewModelModule when its screen builds.
 */
val pendingViewModelModule = module {
    factory {
        val handle = get<SavedStateHandle>()
        ComicReaderScreenViewModel(
            get(), get(), get(), get(),
            get(repositoryTypeOf(handle["comic_source"])),
            get(), get(), handle
        )
    }
    factory { ChaptersScreenViewModel(get(), get(), get()) }
}
