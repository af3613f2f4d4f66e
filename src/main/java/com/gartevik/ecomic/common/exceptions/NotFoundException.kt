package com.gartevik.ecomic.common.exceptions

import org.jsoup.HttpStatusException

/** Data not found. */
internal class NotFoundException(
  message: String = "Data not found",
  url: String = "",
) : HttpStatusException(message, 404, url)
