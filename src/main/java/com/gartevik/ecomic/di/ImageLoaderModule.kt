package com.gartevik.ecomic.di

import android.content.Context
import coil.ImageLoader
import com.gartevik.ecomic.data.repository.AppConfigRepository
import com.gartevik.ecomic.network.DohDns
import okhttp3.Dns
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val imageLoaderModule = module {
    // Single instance, so every consumer shares one image loader built with the application
    // context.
    single { this.androidContext().provideImageLoader(get()) }
}

/**
 * Coil's loader: its HTTP client resolves names through DNS over HTTPS when the custom DNS switch
 * is on, like the app's other requests.
 */
fun Context.provideImageLoader(appConfigRepository: AppConfigRepository): ImageLoader =
    ImageLoader.Builder(this)
        .okHttpClient {
            OkHttpClient.Builder()
                .dns(if (appConfigRepository.isUsedCustomDNSWithoutSuspend()) DohDns() else Dns.SYSTEM)
                .build()
        }
        .build()
