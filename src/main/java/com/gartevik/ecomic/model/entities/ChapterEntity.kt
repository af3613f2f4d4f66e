/*
 * Room row and serializable model for one chapter, keyed by chapter id together with comic id.
 * Rows read from the database go through the secondary constructor, which leaves the ignored
 * local-only fields at their defaults. branchName gives a display label when branch is blank, and
 * handleLock returns a copy whose isLocked flag depends on how recently the chapter was created.
 */
package com.gartevik.ecomic.model.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.google.gson.annotations.Expose
import com.gartevik.ecomic.database.CHAPTER_TABLE_NAME
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.model.ComicSource
import kotlinx.serialization.Serializable

@Serializable
@Entity(tableName = CHAPTER_TABLE_NAME, primaryKeys = ["id", "comic_id"])
data class ChapterEntity @Ignore constructor(
    val id: Long = -1L,
    @ColumnInfo(name = "comic_id") val storyId: Long = -1L,
    val title: String = "",
    @ColumnInfo(name = "web_url") val webUrl: String = "Unknown",
    @ColumnInfo(name = "comic_source") val comicSource : String = "NETTRUYEN",
    @ColumnInfo(name = "sync_last") val syncLast: Long = System.currentTimeMillis(),
    val order: Float = 0F,
    @Expose(deserialize = false, serialize = false)
    @Ignore val localSize: String = "",
    @Expose(deserialize = false, serialize = false)
    @Ignore val isLocked: Boolean = false,
    @ColumnInfo(name = "time") val createTime: Long = -1L,
    val branch: String = ""
){

    // Constructor for stored rows; the ignored local-only fields take their defaults.
    constructor(
        id: Long,
        storyId: Long,
        title: String,
        webUrl: String,
        comicSource: String,
        syncLast: Long,
        order: Float,
        createTime: Long,
        branch: String = ""
    ) : this(id, storyId, title, webUrl, comicSource, syncLast, order, "", false, createTime, branch)

    fun branchName() : String {
        var branchName = this.branch
        val comicSource = this.comicSource
        when {
            // Only an empty branch gets a fallback label; a source that is neither English nor
            // Vietnamese still returns the empty string.
            branchName.length <= 0 -> {
                when {
                    ComicSource.parse(comicSource).isEN -> branchName = "English"
                    ComicSource.parse(comicSource, false).isVN -> branchName = "Tiếng Việt"
                }

            }
        }
        return branchName
    }
    fun handleLock(isRewardedAd: Boolean) : ChapterEntity {
        // The remote setting is in seconds, so it is multiplied by 1000 to compare with the
        // millisecond age. For example, with the default 3600, a chapter created 30 minutes ago
        // has an age of 1,800,000 ms, which is below 3,600,000, so it is locked. A rewarded ad
        // skips the check entirely.
        val isLocked = if(isRewardedAd) false
            else (System.currentTimeMillis() - createTime) < ECRemoteConfig.getLong("lock_chapter_time_seconds", 3600L)* 1000
        return this.copy(
            isLocked = isLocked
        )
    }
}
