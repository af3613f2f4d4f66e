/*
 * Only comicId is bound, so a delete through this adapter removes the row with that comic id
 * whatever the entity's other fields hold.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.gartevik.ecomic.model.entities.ReadingEntity

/**
 * Deletes rows of `reading_table` matched by comic id.
 */
class ReadingDeleteOrUpdateAdapter3 : EntityDeleteOrUpdateAdapter<ReadingEntity>() {
  protected override fun createQuery(): String =
      "DELETE FROM `reading_table` WHERE `comic_id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: ReadingEntity) {
    statement.bindLong(1, entity.comicId)
  }
}
