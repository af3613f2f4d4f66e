/*
 * Defines the Room row for a queued chapter download, keyed by the pair of chapter and comic ids,
 * so each chapter of a comic has at most one row. The companion factory copies id, order and comic
 * source from a ChapterEntity and takes branch from its branchName(). The caller supplies the
 * comic id, session and status.
 */
package com.gartevik.ecomic.model.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.gartevik.ecomic.database.DOWNLOAD_CHAPTER_TABLE_NAME
import com.gartevik.ecomic.model.DownloadStatus

/**
 * One queued chapter download; the -1 ids mark rows not tied to a chapter or comic, and status is
 * stored by name.
 */
@Entity(tableName = DOWNLOAD_CHAPTER_TABLE_NAME, primaryKeys = ["chapter_id", "comic_id"])
data class DownloadChapterEntity(
    @ColumnInfo(name = "chapter_id") val chapterId: Long = -1,
    @ColumnInfo(name = "comic_id") val comicId: Long = -1,

    val status: DownloadStatus = DownloadStatus.IDLE,

    val session: Long,

    @ColumnInfo(name = "comic_source")
    val comicSource : String = "",

    val branch: String = "",

    val type: Int = 1,

    @ColumnInfo(name = "order")
    val order: Float = 0f
) {
    companion object {
        /**
         * type is not passed, so rows built here always get type 1; the comic id comes from the
         * argument rather than from the chapter.
         */
        fun fromChapterEntity(
            chapter: ChapterEntity,
            comicId: Long,
            session: Long,
            status: DownloadStatus
        ) = DownloadChapterEntity(
            chapterId = chapter.id,
            comicId = comicId,
            order = chapter.order,
            status = status,
            session = session,
            branch = chapter.branchName(),
            comicSource = chapter.comicSource
        )
    }
}
