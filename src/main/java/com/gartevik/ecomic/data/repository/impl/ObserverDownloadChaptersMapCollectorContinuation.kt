package com.gartevik.ecomic.data.repository.impl

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ObserverDownloadChaptersMapCollectorContinuation(
    val collector: ObserverDownloadChaptersMapCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label = 0

    /**
     * Saves the resumed value and sets the sign bit of label before re-entering emit with this
     * continuation.
     */
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return collector.emit(null, this)
    }
}
