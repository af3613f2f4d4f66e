package com.gartevik.ecomic.model.entities

import androidx.compose.runtime.Stable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.google.gson.annotations.Expose
import com.gartevik.ecomic.model.remote.Position
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
@Entity
data class ChapterDetailEntity @Ignore constructor(
    val id: Long = -1L,
    val storyId: Long = -1L,
    val storyTitle: String = "",
    val nextChapter: Position? = null,
    val previousChapter: Position? = null,
    val webUrl: String = "",
    val title: String = "",
    @Expose(deserialize = false) @ColumnInfo val comicSource: String = "NETTRUYEN",
    val images: List<ImageEntity> = emptyList(),

    @SerialName("content")
    val novelContent: String = "",
    @Expose(deserialize = false) @ColumnInfo val novelContent1: String = "",
    @Expose(deserialize = false) @ColumnInfo val novelContent2: String = "",
    @Expose(deserialize = false) @ColumnInfo val novelContent3: String = "",

    @Expose(deserialize = false) @ColumnInfo val syncLast: Long = System.currentTimeMillis()
) {
    constructor(
        id: Long, storyId: Long, storyTitle: String, nextChapter: Position?, previousChapter: Position?,
        webUrl: String, title: String, comicSource: String, novelContent: String, novelContent1: String,
        novelContent2: String, novelContent3: String, syncLast: Long
    ) : this(
        id, storyId, storyTitle, nextChapter, previousChapter, webUrl, title, comicSource,
        emptyList(), novelContent, novelContent1, novelContent2, novelContent3, syncLast
    )

    /**
     * The text is split over four columns, so order matters: content comes first, then 1, 2 and 3.
     * Empty parts add nothing, so all-empty columns give "".
     */
    fun fullNovelContent(): String {
        return novelContent + novelContent1 + novelContent2 + novelContent3
    }

    /**
     * Keeps only the identifying fields; story title, navigation positions, images, content and
     * syncLast are dropped.
     */
    fun toChapter() = ChapterEntity(
        id = this.id,
        storyId = this.storyId,
        title = this.title,
        webUrl = this.webUrl,
        comicSource = this.comicSource
    )
}
