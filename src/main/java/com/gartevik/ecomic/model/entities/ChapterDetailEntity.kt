/*
 * Holds one chapter's details as a Room row and a kotlinx-serializable value. Room must build rows
 * through the secondary constructor because the primary one is marked @Ignore. Novel text is
 * spread over four columns and joined back by fullNovelContent, while toChapter reduces the record
 * to a ChapterEntity.
 */
package com.gartevik.ecomic.model.entities

import androidx.compose.runtime.Stable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.google.gson.annotations.Expose
import com.gartevik.ecomic.database.CHAPTER_DETAIL_TABLE_NAME
import com.gartevik.ecomic.model.remote.Position
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The primary key is the pair (id, comic_id), so one id may repeat across stories. Ids default to
 * -1, syncLast defaults to the creation time in milliseconds, and the serialized key "content"
 * maps to novelContent.
 */
@Stable
@Serializable
@Entity(tableName = CHAPTER_DETAIL_TABLE_NAME, primaryKeys = ["id", "comic_id"])
data class ChapterDetailEntity @Ignore constructor(
    val id: Long = -1L,
    @ColumnInfo(name = "comic_id") val storyId: Long = -1L,
    @ColumnInfo(name = "comic_name") val storyTitle: String = "",
    @ColumnInfo(name = "next") val nextChapter: Position? = null,
    @ColumnInfo(name = "prev") val previousChapter: Position? = null,
    @ColumnInfo(name = "web_url") val webUrl: String = "",
    val title: String = "",
    @Expose(deserialize = false) @ColumnInfo(name = "comic_source") val comicSource: String = "NETTRUYEN",
    @Ignore val images: List<ImageEntity> = emptyList(),

    @SerialName("content")
    @ColumnInfo(name = "novel_content") val novelContent: String = "",
    @Expose(deserialize = false) @ColumnInfo(name = "novel_content_1") val novelContent1: String = "",
    @Expose(deserialize = false) @ColumnInfo(name = "novel_content_2") val novelContent2: String = "",
    @Expose(deserialize = false) @ColumnInfo(name = "novel_content_3") val novelContent3: String = "",

    @Expose(deserialize = false) @ColumnInfo(name = "sync_last") val syncLast: Long = System.currentTimeMillis()
) {
    /**
     * Omits images, which has no column, so a row read by Room always gets an empty image list.
     */
    constructor(
        id: Long, storyId: Long, storyTitle: String, nextChapter: Position?, previousChapter: Position?,
        webUrl: String, title: String, comicSource: String, novelContent: String, novelContent1: String,
        novelContent2: String, novelContent3: String, syncLast: Long
    ) : this(
        id, storyId, storyTitle, nextChapter, previousChapter, webUrl, title, comicSource,
        emptyList(), novelContent, novelContent1, novelContent2, novelContent3, syncLast
    )

    /**
     * Joins the parts in order with no separator, so "ab", "cd", "", "" gives "abcd".
     */
    fun fullNovelContent(): String {
        return novelContent + novelContent1 + novelContent2 + novelContent3
    }

    /**
     * Copies only id, storyId, title, webUrl and comicSource, so the neighbour positions, story
     * title, text and sync time are lost.
     */
    fun toChapter() = ChapterEntity(
        id = this.id,
        storyId = this.storyId,
        title = this.title,
        webUrl = this.webUrl,
        comicSource = this.comicSource
    )
}
