package com.gartevik.ecomic.network.exception

import org.jsoup.HttpStatusException

/**
 * Status is fixed at 404; url defaults to empty when unknown.
 */
class NotFoundException(
    message: String = "Data not found",
    url: String = "",
): HttpStatusException(message, 404, url)
