/*
 * Defines a Room row for comic_table that is also serializable with kotlinx.serialization and
 * carries a Gson annotation on the source field. Unknown numbers default to -1 and unknown text to
 * empty strings. Two helpers turn the stored comma-separated tags and the release-time sentinel
 * into usable values. A companion factory builds a row from a ComicDetailEntity.
 */
package com.gartevik.ecomic.model.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.gartevik.ecomic.database.COMIC_TABLE_NAME
import com.gartevik.ecomic.model.Tag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Rows are identified by id (the primary key of comic_table); the DAO's updates and deletes match
 * id together with comic_source.
 */
@Entity(tableName = COMIC_TABLE_NAME)
@Serializable
data class ComicEntity(
    @SerialName("id") @PrimaryKey
    val id: Long = -1,
    val key: String = "",
    @ColumnInfo(name = "comic_name") val title: String = "",
    @ColumnInfo(name = "alt_comic_names") val altTitles: String = "",
    val cover: String = "",
    @ColumnInfo(name = "web_url") val webUrl: String = "Unknown",
    @ColumnInfo(name = "comic_source") @SerialName("sourceId")
    @Expose(deserialize = false)
    val comicSource: String = "NETTRUYEN",
    val author: String = "",
    val genres: List<GenreEntity> = emptyList(),
    @SerialName("statusName")
    val status: String = "",
    val description: String = "",
    @ColumnInfo(name = "view_count") val views: Long = -1,
    @ColumnInfo(name = "follow_count") val follows: Long = -1,
    val tags: String = "",
    @ColumnInfo(name = "latest_chapter_title") val latestChapterTitle: String? = null,
    @ColumnInfo(name = "latest_chapter_release_time") val latestChapterCreateTime: Long = -1,
    @ColumnInfo(name = "nsfw") val isNsfw: Boolean = false,
    @ColumnInfo(name = "chapter_length") val chapterCount: Int = 0,
    @ColumnInfo(name = "sync_last") val syncLast: Long = System.currentTimeMillis(),
) {
    /**
     * Trims the whole string, splits it on commas and keeps only pieces that exactly match a Tag
     * constant name, dropping the rest instead of throwing. For example, "X, Y" splits into "X"
     * and " Y", and " Y" is dropped because only the string's ends are trimmed.
     */
    fun listTags(): List<Tag> {
        return if(tags.isNotEmpty()){
            tags.trim().split(",").mapNotNull {
                try {
                    Tag.valueOf(it)
                }catch (e: Exception) {
                    null
                }
            }
        } else {
            emptyList()
        }
    }

    /**
     * The -1 default stands for "no release time known" and becomes null, while any other value,
     * including 0, is returned unchanged.
     */
    fun timeUpdate(): Long? {
        return when(latestChapterCreateTime) {
            -1L -> null
            else -> latestChapterCreateTime
        }
    }

    companion object {
        /**
         * Only identity, titles, cover, URL, source, counts and sync time are copied. All other
         * fields take their defaults, so the result has empty genres and tags, a null latest
         * chapter title and a chapter count of 0.
         */
        fun fromComicDetail(obj: ComicDetailEntity): ComicEntity {
            val comicSource = obj.comicSource
            // Copying syncLast keeps the detail's sync time rather than the construction time the
            // default would give.
            val syncLast = obj.syncLast
            val id = obj.id
            val key = obj.key
            val title = obj.title
            val altTitles = obj.altTitles
            val cover = obj.cover
            val webUrl = obj.webUrl
            val views = obj.views
            val follows = obj.follows
            return ComicEntity(
                id = id,
                key = key,
                title = title,
                altTitles = altTitles,
                cover = cover,
                webUrl = webUrl,
                comicSource = comicSource,
                views = views,
                follows = follows,
                syncLast = syncLast,
            )
        }
    }

}
