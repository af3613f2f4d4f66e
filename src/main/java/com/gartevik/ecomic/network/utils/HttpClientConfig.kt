/*
 * Holds the range of HTTP status codes, 200 through 299 inclusive, that counts as success.
 */
package com.gartevik.ecomic.network.utils

object HttpClientConfig {

    val SUCCESS_STATUS_RANGE = 200..299

}
