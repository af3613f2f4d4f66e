/*
 * Binds the same five values as the paired plain INSERT, then comicId again for the WHERE clause.
 * The upsert therefore overwrites the conflicting row in place instead of deleting it, and the
 * comic id stays the same.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.gartevik.ecomic.model.entities.ReadingEntity

/**
 * Update half of the upsert adapter for `reading_table`, matched by comic id.
 */
class ReadingDeleteOrUpdateAdapter7 : EntityDeleteOrUpdateAdapter<ReadingEntity>() {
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
    statement.bindLong(6, entity.comicId)
  }
}
