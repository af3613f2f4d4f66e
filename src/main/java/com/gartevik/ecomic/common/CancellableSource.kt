/*
 * An okio Source that checks its coroutine Job before each read and stops a cancelled transfer at
 * its next chunk.
 */
package com.gartevik.ecomic.common

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import okio.Buffer
import okio.ForwardingSource
import okio.Source

internal class CancellableSource(
    private val job: Job?,
    delegate: Source,
) : ForwardingSource(delegate) {
    @OptIn(InternalCoroutinesApi::class)
    override fun read(
        sink: Buffer,
        byteCount: Long,
    ): Long {
        // A null job disables the check. An inactive job throws its cancellation exception.
        job?.takeIf { !it.isActive }?.let { throw it.getCancellationException() }
        return super.read(sink, byteCount)
    }
}
