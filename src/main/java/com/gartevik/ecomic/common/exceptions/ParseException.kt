package com.gartevik.ecomic.common.exceptions

/** Error parsing data. */
class ParseException @JvmOverloads constructor(
  message: String?,
  url: String,
  cause: Throwable? = null,
) : RuntimeException("$message at $url", cause)
