package com.gartevik.ecomic.di

import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.isNovel
import com.gartevik.ecomic.ui.EComicAppViewModel
import com.gartevik.ecomic.ui.MainViewModel
import com.gartevik.ecomic.ui.app.ECAppViewModel
import com.gartevik.ecomic.ui.feature.bookmarks.BookmarksScreenViewModel
import com.gartevik.ecomic.ui.feature.home.HomeScreenViewModel
import com.gartevik.ecomic.ui.feature.novels.NovelScreenViewModel
import com.gartevik.ecomic.ui.feature.others.OthersScreenViewModel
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
    factory { MainViewModel(get(), get(), get(), get()) }
    factory { HomeScreenViewModel(get(named(RepositoryType.COMIC)), get(), get()) }
    factory { EComicAppViewModel(get(), get(), get(), get(), get()) }
    factory { ECAppViewModel(get(), get(), get(), get()) }
    factory { BookmarksScreenViewModel(get(), get(), get(), get()) }
    factory { OthersScreenViewModel(get(), get(), get(), get()) }
    factory { NovelScreenViewModel(get(named(RepositoryType.NOVEL))) }
    // The view models of the screens not in the build yet stand in PendingViewModelModule.kt.
}
