/*
 * Koin module providing one shared ResourcesProvider built from the injected Context.
 */
package com.gartevik.ecomic.common

import org.koin.dsl.module

val resourceProviderModule = module {
    single {
        ResourcesProvider(get())
    }
}
