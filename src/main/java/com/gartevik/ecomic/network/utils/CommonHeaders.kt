/*
 * Declares an empty class with no members, constructor arguments or behavior.
 */
package com.gartevik.ecomic.network.utils

class CommonHeaders
