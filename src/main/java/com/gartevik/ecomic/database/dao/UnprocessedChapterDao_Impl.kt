/*
 * Stores and reads chapter rows in `unprocessed_chapter_table`, whose columns are id, comic_id,
 * title and time, for a Room database passed in through the constructor. The init block builds
 * each entity adapter once: each pairs an SQL statement with a bind that puts entity fields into
 * its placeholders. Writes go through performSuspending on a writable connection inside a
 * transaction: a bulk replace-insert, a delete by age and a delete by comic. The lookup by id runs
 * on a read-only connection. The observer returns a Flow that runs its query again whenever the
 * table changes. Every statement and every row mapping uses the same column order, with the
 * entity's timeUpdate stored in the `time` column.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gartevik.ecomic.model.entities.UnprocessedChapterEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "NAME_SHADOWING")
public class UnprocessedChapterDao_Impl(
  private val __db: RoomDatabase,
) : UnprocessedChapterDao {
  private val __insertAdapterOfUnprocessedChapterEntity:
      EntityInsertAdapter<UnprocessedChapterEntity>

  /**
   * Backs insertsOrReplace: INSERT OR REPLACE deletes any row that conflicts with the new one and
   * then writes the new one, so inserting a chapter again overwrites it instead of failing.
   */
  private val __insertAdapterOfUnprocessedChapterEntity_1:
      EntityInsertAdapter<UnprocessedChapterEntity>

  private val __upsertAdapterOfUnprocessedChapterEntity:
      EntityUpsertAdapter<UnprocessedChapterEntity>

  private val __updateAdapterOfUnprocessedChapterEntity:
      EntityDeleteOrUpdateAdapter<UnprocessedChapterEntity>

  private val __updateAdapterOfUnprocessedChapterEntity_1:
      EntityDeleteOrUpdateAdapter<UnprocessedChapterEntity>

  private val __deleteAdapterOfUnprocessedChapterEntity:
      EntityDeleteOrUpdateAdapter<UnprocessedChapterEntity>

  init {
    this.__insertAdapterOfUnprocessedChapterEntity = object :
        EntityInsertAdapter<UnprocessedChapterEntity>() {
      public override fun createQuery(): String = "INSERT OR IGNORE INTO `unprocessed_chapter_table` (`id`,`comic_id`,`title`,`time`) VALUES (?,?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: UnprocessedChapterEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.comicId)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.timeUpdate)
      }
    }
    this.__insertAdapterOfUnprocessedChapterEntity_1 = object :
        EntityInsertAdapter<UnprocessedChapterEntity>() {
      public override fun createQuery(): String = "INSERT OR REPLACE INTO `unprocessed_chapter_table` (`id`,`comic_id`,`title`,`time`) VALUES (?,?,?,?)"

      // Placeholder positions follow the column list in the query: 1 is id, 2 is comic_id, 3 is
      // title and 4 is time. Reordering either side alone would write fields into the wrong
      // columns.
      public override fun bind(statement: SQLiteStatement, entity: UnprocessedChapterEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.comicId)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.timeUpdate)
      }
    }
    this.__upsertAdapterOfUnprocessedChapterEntity = EntityUpsertAdapter<UnprocessedChapterEntity>(object : EntityInsertAdapter<UnprocessedChapterEntity>() {
      public override fun createQuery(): String = "INSERT INTO `unprocessed_chapter_table` (`id`,`comic_id`,`title`,`time`) VALUES (?,?,?,?)"

      public override fun bind(statement: SQLiteStatement, entity: UnprocessedChapterEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.comicId)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.timeUpdate)
      }
    }, object : EntityDeleteOrUpdateAdapter<UnprocessedChapterEntity>() {
      public override fun createQuery(): String = "UPDATE `unprocessed_chapter_table` SET `id` = ?,`comic_id` = ?,`title` = ?,`time` = ? WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: UnprocessedChapterEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.comicId)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.timeUpdate)
        statement.bindLong(5, entity.id)
      }
    })
    this.__updateAdapterOfUnprocessedChapterEntity = object :
        EntityDeleteOrUpdateAdapter<UnprocessedChapterEntity>() {
      public override fun createQuery(): String = "UPDATE OR ABORT `unprocessed_chapter_table` SET `id` = ?,`comic_id` = ?,`title` = ?,`time` = ? WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: UnprocessedChapterEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.comicId)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.timeUpdate)
        statement.bindLong(5, entity.id)
      }
    }
    this.__updateAdapterOfUnprocessedChapterEntity_1 = object :
        EntityDeleteOrUpdateAdapter<UnprocessedChapterEntity>() {
      public override fun createQuery(): String = "UPDATE OR REPLACE `unprocessed_chapter_table` SET `id` = ?,`comic_id` = ?,`title` = ?,`time` = ? WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: UnprocessedChapterEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.comicId)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.timeUpdate)
        statement.bindLong(5, entity.id)
      }
    }
    this.__deleteAdapterOfUnprocessedChapterEntity = object :
        EntityDeleteOrUpdateAdapter<UnprocessedChapterEntity>() {
      public override fun createQuery(): String = "DELETE FROM `unprocessed_chapter_table` WHERE `id` = ?"

      public override fun bind(statement: SQLiteStatement, entity: UnprocessedChapterEntity) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * The first flag asks for a writable connection and the second runs the block in a transaction.
   * All given chapters are committed together, and an exception partway rolls back the earlier
   * ones.
   */
  public override suspend fun insertsOrReplace(vararg chapters: UnprocessedChapterEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUnprocessedChapterEntity_1.insert(_connection, chapters)
  }

  /**
   * The comparison is strict. With minTimeCondition 1000, a row whose time is 999 is deleted and a
   * row whose time is 1000 is kept.
   */
  public override suspend fun deleteOldChapter(minTimeCondition: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM unprocessed_chapter_table WHERE time < ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, minTimeCondition)
      // step runs the DELETE once, and the method does not report how many rows were removed.
      _stmt.step()
    }
  }

  /**
   * Removes every chapter row of one comic; a comicId with no rows leaves the table unchanged.
   */
  public override suspend fun deleteChapters(comicId: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM unprocessed_chapter_table WHERE comic_id = ?"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.bindLong(1, comicId)
      _stmt.step()
    }
  }

  /**
   * Runs read-only and outside a transaction. It returns null when no row has this id.
   */
  public override suspend fun getNewChapter(id: Long): UnprocessedChapterEntity? = performSuspending(__db,
        true, false) { _connection ->
    val _sql: String = "SELECT * FROM unprocessed_chapter_table WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // Columns are looked up by name because the query uses SELECT *, so column order in the
      // table does not matter. A missing column throws here, before any row is read.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfTimeUpdate: Int = getColumnIndexOrThrow(_stmt, "time")
      val _result: UnprocessedChapterEntity?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpComicId: Long
        _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
        val _tmpTitle: String
        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        val _tmpTimeUpdate: Long
        _tmpTimeUpdate = _stmt.getLong(_columnIndexOfTimeUpdate)
        _result = UnprocessedChapterEntity(_tmpId, _tmpComicId, _tmpTitle, _tmpTimeUpdate)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Lists chapters newest first by time. createFlow watches `unprocessed_chapter_table`, so each
   * write through this DAO, such as insertsOrReplace or a delete, makes the flow run the query
   * again and emit a fresh list. An empty table emits an empty list.
   */
  public override fun observerNewChapters(): Flow<List<UnprocessedChapterEntity>> {
    val _sql: String = "SELECT * FROM unprocessed_chapter_table ORDER BY time DESC"
    return createFlow(__db, false, arrayOf("unprocessed_chapter_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is prepared anew on each run. The finally block closes it even when a column
      // lookup or row mapping throws.
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTimeUpdate: Int = getColumnIndexOrThrow(_stmt, "time")
        val _result: MutableList<UnprocessedChapterEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: UnprocessedChapterEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpTimeUpdate: Long
          _tmpTimeUpdate = _stmt.getLong(_columnIndexOfTimeUpdate)
          _item = UnprocessedChapterEntity(_tmpId, _tmpComicId, _tmpTitle, _tmpTimeUpdate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column maps to a Long or a String, so no type converter
     * is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
