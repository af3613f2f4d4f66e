package com.gartevik.ecomic.common.exceptions

/** Invalid data. */
internal class InvalidDataException : Exception("Invalid data")
