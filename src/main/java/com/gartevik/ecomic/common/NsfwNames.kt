/*
 * Holds a fixed list of genre and age-rating names, in English and Vietnamese, treated as adult
 * content.
 */
package com.gartevik.ecomic.common

object NsfwNames {
    /**
     * All entries are lowercase, so comparisons need lowercased input unless they ignore case.
     */
    val list: List<String> = listOf(
            "adult",
            "doujinshi",
            "ecchi",
            "mature",
            "smut",
            "yaoi",
            "yuri",
            "hentai",
            "16+",
            "17+",
            "18+",
            "19+",
            "truyện tranh 16+",
            "truyện tranh 17+",
            "truyện tranh 18+",
            "truyện tranh 19+",
            "sexual violence",
            "erotica",
            "gore",
            "erotica"
        )
}
