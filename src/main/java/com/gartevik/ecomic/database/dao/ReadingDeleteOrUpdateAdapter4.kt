/*
 * Rewrites all five columns of the row whose comic_id equals the entity's, including comic_id
 * itself with the same value, so the key never changes. If no row matches, nothing is written.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.gartevik.ecomic.model.entities.ReadingEntity

/**
 * Updates rows of `reading_table` matched by comic id.
 */
class ReadingDeleteOrUpdateAdapter4 : EntityDeleteOrUpdateAdapter<ReadingEntity>() {
  protected override fun createQuery(): String =
      "UPDATE `reading_table` SET `comic_id` = ?,`bookmark` = ?,`chapter_id` = ?,`time` = ?,`cloud_sync` = ? WHERE `comic_id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: ReadingEntity) {
    statement.bindLong(1, entity.comicId)
    val _tmp: Int = if (entity.bookmark) 1 else 0
    statement.bindLong(2, _tmp.toLong())
    statement.bindLong(3, entity.chapterId)
    statement.bindLong(4, entity.time)
    val _tmp_1: Int = entity.cloudSync.toInt()
    statement.bindLong(5, _tmp_1.toLong())
    // The sixth placeholder repeats comicId for the WHERE clause.
    statement.bindLong(6, entity.comicId)
  }
}
