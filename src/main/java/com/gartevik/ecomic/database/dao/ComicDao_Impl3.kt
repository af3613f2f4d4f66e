/*
 * Deletes comic_table rows matching an entity's id and comic_source; no other field takes part,
 * and when no row matches, nothing is deleted.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.gartevik.ecomic.model.entities.ComicEntity

@Suppress("UNCHECKED_CAST")
public class ComicDao_Impl3 : EntityDeleteOrUpdateAdapter<ComicEntity>() {
  protected override fun createQuery(): String =
      "DELETE FROM `comic_table` WHERE `id` = ? AND `comic_source` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: ComicEntity) {
    statement.bindLong(1, entity.id)
    statement.bindText(2, entity.comicSource)
  }
}
