/*
 * Stores and reads the page images of one comic chapter in image_table through the shared
 * RoomDatabase. The init block builds one insert adapter that binds an ImageEntity's six fields to
 * the INSERT placeholders. insertsOrReplace hands entities to that adapter. getImages prepares a
 * SELECT, resolves column positions by name and maps each row back into an ImageEntity.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gartevik.ecomic.model.entities.ImageEntity
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST"])
public class ImageDao_Impl(
  __db: RoomDatabase,
) : ImageDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfImageEntity_1: EntityInsertAdapter<ImageEntity>

  init {
    this.__db = __db
    // With INSERT OR REPLACE, SQLite deletes any existing row that clashes on a unique or primary
    // key and then inserts the new one, so re-saving an image overwrites it.
    this.__insertAdapterOfImageEntity_1 = object : EntityInsertAdapter<ImageEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `image_table` (`index`,`comic_id`,`chapter_id`,`image_url`,`image_url_2`,`referer`) VALUES (?,?,?,?,?,?)"

      // Placeholders 1 to 6 follow the column order in createQuery, so reordering either side
      // alone would put values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: ImageEntity) {
        statement.bindLong(1, entity.index.toLong())
        statement.bindLong(2, entity.storyId)
        statement.bindLong(3, entity.chapterId)
        statement.bindText(4, entity.imageUrl)
        statement.bindText(5, entity.imageUrl2)
        statement.bindText(6, entity.referer)
      }
    }
  }

  /**
   * performSuspending runs with read-only false and in-transaction true, so every vararg entity is
   * written in one transaction.
   */
  public override suspend fun insertsOrReplace(vararg entity: ImageEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfImageEntity_1.insert(_connection, entity)
  }

  public override suspend fun getImages(id: Long, chapterId: Long): MutableList<ImageEntity> {
    val _sql: String = "SELECT * FROM image_table WHERE comic_id = ? AND chapter_id = ? ORDER BY `index` ASC"
    // Runs read-only and outside a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindLong(_argIndex, chapterId)
        // Columns are looked up by name, so the column order of SELECT * does not matter; a
        // missing column throws.
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "image_url")
        val _columnIndexOfImageUrl2: Int = getColumnIndexOrThrow(_stmt, "image_url_2")
        val _columnIndexOfReferer: Int = getColumnIndexOrThrow(_stmt, "referer")
        val _result: MutableList<ImageEntity> = mutableListOf()
        // No matching row leaves the list empty.
        while (_stmt.step()) {
          val _item: ImageEntity
          val _tmpIndex: Int
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex).toInt()
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpImageUrl2: String
          _tmpImageUrl2 = _stmt.getText(_columnIndexOfImageUrl2)
          val _tmpReferer: String
          _tmpReferer = _stmt.getText(_columnIndexOfReferer)
          _item = ImageEntity(_tmpIndex,_tmpComicId,_tmpChapterId,_tmpImageUrl,_tmpImageUrl2,_tmpReferer)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when binding or mapping throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
