/*
 * Maps each EDispatchers property to the matching kotlinx Dispatchers object, stored once when the
 * instance is built.
 */
package com.gartevik.ecomic.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

class EDispatchersImpl : EDispatchers {
    override val io: CoroutineDispatcher = Dispatchers.IO
        
    override val default: CoroutineDispatcher = Dispatchers.Default
        
    override val main: MainCoroutineDispatcher = Dispatchers.Main
}
