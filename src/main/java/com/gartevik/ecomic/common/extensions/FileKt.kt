/*
 * Lookups that return null instead of throwing on any failure.
 */
package com.gartevik.ecomic.common.extensions

import java.io.File

fun File.takeIfWriteable(): File? {
  // A thrown canWrite counts as not writable.
  return takeIf { runCatching { canWrite() }.getOrDefault(false) }
}

fun String.toFile(): File? {
  return try {
    File(this).takeIf { it.isFile && it.exists() }
  } catch (ignored: Exception) {
    null
  }
}
