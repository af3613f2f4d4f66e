package com.gartevik.ecomic.network.exception

/**
 * Default message lets callers throw it without arguments.
 */
class NoInternetException(
    message: String = "No internet connection."
): Exception(message)
