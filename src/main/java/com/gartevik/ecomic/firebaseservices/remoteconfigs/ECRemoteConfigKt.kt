/*
 * Records when refreshConfig last fetched without error, in epoch milliseconds; zero until then.
 */
package com.gartevik.ecomic.firebaseservices.remoteconfigs

internal var lastSuccessfulSync: Long = 0L
