package com.gartevik.ecomic.common

import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.scheduling.DefaultIoScheduler
import kotlinx.coroutines.scheduling.DefaultScheduler

/**
 * Exposes concrete scheduler types rather than CoroutineDispatcher, so implementations must supply
 * these exact classes.
 */
interface EDispatchers {
    val io: DefaultIoScheduler
    val default: DefaultScheduler
    val main: MainCoroutineDispatcher
}
