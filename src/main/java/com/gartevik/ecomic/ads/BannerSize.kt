/*
 * Names six banner ad sizes; each constant's ordinal follows the declared order.
 */
package com.gartevik.ecomic.ads

public enum class BannerSize {
  FULL_BANNER,
  BANNER,
  LARGE_BANNER,
  LEADERBOARD,
  MEDIUM_RECTANGLE,
  WIDE_SKYSCRAPER
}
