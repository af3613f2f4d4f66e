/*
 * Caches the result of a suspending initializer: a lock-free fast path returns a stored value, and
 * otherwise the mutex serializes callers, re-checks the cache and runs the initializer in the
 * given context. If the initializer throws, nothing is stored and the next get() tries again.
 */
package com.gartevik.ecomic.common

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class SuspendLazyImpl<T>(
    private val coroutineContext: CoroutineContext,
    private val initializer: suspend () -> T
) : SuspendLazy<T> {
    /**
     * The Uninitialized sentinel, not null, marks the empty state, so a T that is null can still
     * be cached.
     */
    private var cachedValue: Any? = Uninitialized
    private val mutex: Mutex = Mutex()

    @Suppress("UNCHECKED_CAST")
    override suspend fun get(): T {
        val v1 = cachedValue
        if (v1 !== Uninitialized) {
            return v1 as T
        } else {
            mutex.withLock {
                // Re-check under the lock in case another caller initialized it meanwhile
                val v2 = cachedValue
                return if (v2 !== Uninitialized) {
                    v2 as T
                } else {
                    val newValue: T = withContext(coroutineContext) { initializer() }
                    cachedValue = newValue
                    newValue
                }
            }
        }
    }

    object Uninitialized
}
