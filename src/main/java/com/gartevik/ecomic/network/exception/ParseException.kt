package com.gartevik.ecomic.network.exception

/**
 * The message always includes the url, for example "title missing at page".
 */
class ParseException @JvmOverloads constructor(
    shortMessage: String?,
    url: String,
    cause: Throwable? = null,
): RuntimeException(
    "$shortMessage at $url",
    cause
)
