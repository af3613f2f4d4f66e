/*
 * Serializable record pairing a source id and web URL with an integer story type.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class Source (
  val sourceId: String,
  val webUrl: String,
  val storyType: Int
)
