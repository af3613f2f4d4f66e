package com.gartevik.ecomic.common.exceptions

import java.io.IOException

/** No data has been received from the server. */
class NoDataReceivedException(url: String) : IOException("No data has been received from $url")
