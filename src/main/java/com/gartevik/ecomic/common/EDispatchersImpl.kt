package com.gartevik.ecomic.common

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.internal.MainDispatcherLoader
import kotlinx.coroutines.scheduling.DefaultIoScheduler
import kotlinx.coroutines.scheduling.DefaultScheduler

class EDispatchersImpl : EDispatchers {
    override val io: DefaultIoScheduler = DefaultIoScheduler
        
    override val default: DefaultScheduler = DefaultScheduler
        
    /**
     * Resolves the platform main dispatcher through the coroutines loader instead of
     * Dispatchers.Main.
     */
    override val main: MainCoroutineDispatcher = MainDispatcherLoader.dispatcher
}
