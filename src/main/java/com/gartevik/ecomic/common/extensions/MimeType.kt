/*
 * Wraps a MIME string without boxing; toString yields the raw value.
 */
package com.gartevik.ecomic.common.extensions

@JvmInline
value class MimeType(val value: String) {
  override fun toString(): String = value
}
