package com.gartevik.ecomic.model.entities

import androidx.room.Entity

/**
 * One image of a downloaded chapter; index is its place within the chapter, with -1 meaning unset.
 */
@Entity
data class DownloadImageEntity(
    val index: Int = -1,
    val comicId: Long = -1,
    val chapterId: Long = -1,
    val imageUrl: String,
    val pathLocal: String,
    val referer: String = "",
    val comicSource: String = "NETTRUYEN",
) {
    companion object {}
}
