/*
 * Puts the io, default and main coroutine dispatchers behind an interface so implementations can
 * choose them.
 */
package com.gartevik.ecomic.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.MainCoroutineDispatcher

interface EDispatchers {
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
    val main: MainCoroutineDispatcher
}
