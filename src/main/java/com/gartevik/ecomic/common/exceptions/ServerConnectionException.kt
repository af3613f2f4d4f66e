package com.gartevik.ecomic.common.exceptions

/** The app's backend could not be reached. */
class ServerConnectionException : Exception("Server connection error")
