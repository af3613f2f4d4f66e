/*
 * Guesses a URL's MIME type with Coil's MimeTypeMap, returning it lowercased only if REGEX_MIME
 * matches, otherwise null.
 */
package com.gartevik.ecomic.common

import coil3.annotation.InternalCoilApi
import coil3.util.MimeTypeMap
import com.gartevik.ecomic.common.extensions.REGEX_MIME

object MimeTypes {
    @OptIn(InternalCoilApi::class)
    fun getMimeTypeFromUrl(url: String): String? {
        return MimeTypeMap.getMimeTypeFromUrl(url)?.takeIf { REGEX_MIME.matches(it) }?.lowercase()
    }
}
