package com.gartevik.ecomic.common.exceptions

/** Unsupported story source. */
internal class UnsupportedSourceException(source: String) : Exception("Unsupported story source: $source")
