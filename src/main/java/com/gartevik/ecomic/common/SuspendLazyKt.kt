/*
 * Declares the suspending lazy-value contract plus two helpers that turn a failing get() into null
 * or a fallback value.
 */
package com.gartevik.ecomic.common

import androidx.compose.runtime.Stable
import kotlin.coroutines.cancellation.CancellationException

@Stable
public interface SuspendLazy<T> {
    public suspend fun get(): T
}

suspend fun <T> SuspendLazy<T>.getOrNull(): T? {
    val result = try {
        Result.success(get())
    } catch (e: InterruptedException) {
        throw e
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    return result.getOrNull()
}

/**
 * R lets the default be a wider type, e.g. SuspendLazy<Int> with a null default yields Int?.
 */
suspend fun <R, T : R> SuspendLazy<T>.getOrDefault(defaultValue: R): R {
    val result = try {
        Result.success(get())
    } catch (e: InterruptedException) {
        throw e
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    return result.getOrDefault(defaultValue)
}
