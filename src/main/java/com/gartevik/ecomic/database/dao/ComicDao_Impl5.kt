/*
 * Writes all 19 fields of an entity over the comic_table row with the same id and comic_source,
 * under UPDATE OR ROLLBACK: a constraint violation rolls back the whole surrounding transaction,
 * not just this statement.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.gartevik.ecomic.database.DatabaseConverter
import com.gartevik.ecomic.model.entities.ComicEntity

@Suppress("UNCHECKED_CAST")
public class ComicDao_Impl5 : EntityDeleteOrUpdateAdapter<ComicEntity>() {
  /**
   * Own DatabaseConverter instance, storing genres as text in the form the DAO's reads parse back.
   */
  private val __databaseConverter: DatabaseConverter = DatabaseConverter()

  protected override fun createQuery(): String =
      "UPDATE OR ROLLBACK `comic_table` SET `id` = ?,`key` = ?,`comic_name` = ?,`alt_comic_names` = ?,`cover` = ?,`web_url` = ?,`comic_source` = ?,`author` = ?,`genres` = ?,`status` = ?,`description` = ?,`view_count` = ?,`follow_count` = ?,`tags` = ?,`latest_chapter_title` = ?,`latest_chapter_release_time` = ?,`nsfw` = ?,`chapter_length` = ?,`sync_last` = ? WHERE `id` = ? AND `comic_source` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: ComicEntity) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.key)
    statement.bindText(3, entity.title)
    statement.bindText(4, entity.altTitles)
    statement.bindText(5, entity.cover)
    statement.bindText(6, entity.webUrl)
    statement.bindText(7, entity.comicSource)
    statement.bindText(8, entity.author)
    val _tmp = __databaseConverter.convertGenresToString(entity.genres)
    statement.bindText(9, _tmp)
    statement.bindText(10, entity.status)
    statement.bindText(11, entity.description)
    statement.bindLong(12, entity.views)
    statement.bindLong(13, entity.follows)
    statement.bindText(14, entity.tags)
    val _tmpLatestChapterTitle: String? = entity.latestChapterTitle
    if (_tmpLatestChapterTitle == null) {
      statement.bindNull(15)
    } else {
      statement.bindText(15, _tmpLatestChapterTitle)
    }
    statement.bindLong(16, entity.latestChapterCreateTime)
    val _tmp_1: Int = if (entity.isNsfw) 1 else 0
    statement.bindLong(17, _tmp_1.toLong())
    statement.bindLong(18, entity.chapterCount.toLong())
    statement.bindLong(19, entity.syncLast)
    // Slots 20 and 21 take the WHERE key from the entity itself, so a row is only overwritten in
    // place; with no matching row the update changes nothing.
    statement.bindLong(20, entity.id)
    statement.bindText(21, entity.comicSource)
  }
}
