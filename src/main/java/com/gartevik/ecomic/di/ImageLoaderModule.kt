package com.gartevik.ecomic.di

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val imageLoaderModule = module {
    // Single instance, so every consumer shares one image loader built with the application
    // context.
    single { this.androidContext().provideImageLoader(get()) }
}
