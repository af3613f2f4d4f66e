/*
 * Computes a value with a suspend initializer on the given context and caches it behind a
 * SoftReference, so after garbage collection clears it, get computes it again.
 */
package com.gartevik.ecomic.common

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.lang.ref.SoftReference
import kotlin.coroutines.CoroutineContext

class SoftSuspendLazyImpl<T>(
    private val coroutineContext: CoroutineContext,
    private val initializer: suspend () -> T
) : SuspendLazy<T> {
    private var cachedValue: SoftReference<T>? = null
    private val mutex = Mutex()

    override suspend fun get(): T {
        cachedValue?.get()?.let { return it }
        return mutex.withLock {
            // Rechecked under the lock so coroutines that waited reuse the value instead of
            // rerunning the initializer.
            cachedValue?.get()?.let { return it }
            withContext(coroutineContext) { initializer() }.also {
                cachedValue = SoftReference(it)
            }
        }
    }
}
