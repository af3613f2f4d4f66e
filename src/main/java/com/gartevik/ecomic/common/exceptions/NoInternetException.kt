package com.gartevik.ecomic.common.exceptions

/** No internet connection. */
class NoInternetException(
  message: String = "No internet connection.",
) : Exception(message)
