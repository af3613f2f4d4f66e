/*
 * Treats a string as valid when it is non-empty and not the literal "Unknown".
 */
package com.gartevik.ecomic.common

fun String.isValid(): Boolean {
    return this != "Unknown" && isNotEmpty()
}
