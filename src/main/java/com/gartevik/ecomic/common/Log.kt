package com.gartevik.ecomic.common

import timber.log.Timber

/**
 * Tagged logging for code that names its tag once, e.g. `Log("EComicApplication").d("token")`;
 * the lines go to Timber under that tag.
 */
class Log(private val tag: String) {
    /**
     * Debug priority; like every Timber call, the line is dropped unless a Timber tree has been
     * planted.
     */
    fun d(message: String) {
        Timber.tag(tag).d(message)
    }

    fun e(message: String) {
        Timber.tag(tag).e(message)
    }
}
