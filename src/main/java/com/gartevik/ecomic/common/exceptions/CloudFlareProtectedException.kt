package com.gartevik.ecomic.common.exceptions

import okhttp3.Headers
import java.io.IOException

/** The site answered with a CloudFlare challenge page. */
class CloudFlareProtectedException(
  val url: String,
  val headers: Headers,
) : IOException("Protected by CloudFlare at $url")
