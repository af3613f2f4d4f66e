/*
 * Implements DownloadImageDao by preparing each SQL statement directly against a RoomDatabase.
 * Every method runs its work through performSuspending. The three reads ask for a read-only
 * connection with no transaction, while inserts, deleteImages and saveImagePath take a writable
 * connection inside a transaction. Each query prepares a statement, binds its arguments by 1-based
 * position, steps through the result rows and closes the statement in a finally block. Inserts go
 * through one shared EntityInsertAdapter built in init, and its INSERT OR IGNORE leaves existing
 * rows untouched.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gartevik.ecomic.model.entities.DownloadImageEntity
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION")
public class DownloadImageDao_Impl(
  __db: RoomDatabase,
) : DownloadImageDao {
  /**
   * The database whose connections every method borrows through performSuspending.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfDownloadImageEntity: EntityInsertAdapter<DownloadImageEntity>
  init {
    this.__db = __db
    // Built once and reused by every inserts call; it prepares createQuery's SQL and calls bind
    // once for each entity.
    this.__insertAdapterOfDownloadImageEntity = object : EntityInsertAdapter<DownloadImageEntity>() {
      // OR IGNORE carries the DAO's IGNORE conflict strategy, so an entity that conflicts with an
      // existing row is dropped and the stored row keeps its path_local.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `download_image_table` (`index`,`comic_id`,`chapter_id`,`image_url`,`path_local`,`referer`,`comic_source`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DownloadImageEntity) {
        // Bind positions follow the column list in createQuery: index is widened to long at
        // position 1, then comicId goes to 2 and chapterId to 3, so reordering either side breaks
        // the mapping.
        statement.bindLong(1, entity.index.toLong())
        statement.bindLong(2, entity.comicId)
        statement.bindLong(3, entity.chapterId)
        statement.bindText(4, entity.imageUrl)
        statement.bindText(5, entity.pathLocal)
        statement.bindText(6, entity.referer)
        statement.bindText(7, entity.comicSource)
      }
    }
  }

  /**
   * The whole array goes through one transaction, so a failure partway through leaves none of the
   * batch committed, while conflicting rows are skipped without raising an error.
   */
  public override suspend fun inserts(entities: Array<out DownloadImageEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDownloadImageEntity.insert(_connection, entities)
  }

  public override suspend fun getImages(comicId: Long, chapterId: Long): List<DownloadImageEntity> {
    val _sql: String = "SELECT * FROM download_image_table WHERE comic_id = ? AND chapter_id = ? ORDER BY `index` ASC"
    // Read-only and without a transaction, since the single SELECT needs neither.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, comicId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, chapterId)
      try {
        // Column positions are resolved by name once, before stepping, so SELECT * can return its
        // columns in any order; a missing column throws instead of reading the wrong field.
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "image_url")
        val _columnIndexOfPathLocal: Int = getColumnIndexOrThrow(_stmt, "path_local")
        val _columnIndexOfReferer: Int = getColumnIndexOrThrow(_stmt, "referer")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _result: MutableList<DownloadImageEntity> = mutableListOf()
        // step() returns false after the last row, so when no rows match the result is an empty
        // list, not null.
        while (_stmt.step()) {
          val _item: DownloadImageEntity
          val _tmpIndex: Int
          // Stored as a 64-bit integer and narrowed to Int here, matching the toLong widening used
          // when binding.
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex).toInt()
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpPathLocal: String
          _tmpPathLocal = _stmt.getText(_columnIndexOfPathLocal)
          val _tmpReferer: String
          _tmpReferer = _stmt.getText(_columnIndexOfReferer)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
          _item = DownloadImageEntity(_tmpIndex,_tmpComicId,_tmpChapterId,_tmpImageUrl,_tmpPathLocal,_tmpReferer,_tmpComicSource)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a row read
        // throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getImagesLocal(comicId: Long, chapterId: Long): List<DownloadImageEntity> {
    // This query has no ORDER BY, so rows come back in whatever order SQLite scans them, and
    // callers that need index order must sort the list themselves.
    val _sql: String = "SELECT * FROM download_image_table WHERE comic_id = ? AND chapter_id = ? AND path_local is not null"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, comicId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, chapterId)
      try {
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "image_url")
        val _columnIndexOfPathLocal: Int = getColumnIndexOrThrow(_stmt, "path_local")
        val _columnIndexOfReferer: Int = getColumnIndexOrThrow(_stmt, "referer")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _result: MutableList<DownloadImageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DownloadImageEntity
          val _tmpIndex: Int
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex).toInt()
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpPathLocal: String
          _tmpPathLocal = _stmt.getText(_columnIndexOfPathLocal)
          val _tmpReferer: String
          _tmpReferer = _stmt.getText(_columnIndexOfReferer)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
          _item = DownloadImageEntity(_tmpIndex,_tmpComicId,_tmpChapterId,_tmpImageUrl,_tmpPathLocal,_tmpReferer,_tmpComicSource)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the rows whose path_local is still null, in ascending index order; once saveImagePath
   * stores a path for a row, that row drops out of this result.
   */
  public override suspend fun getImagesUncompleted(comicId: Long, chapterId: Long): List<DownloadImageEntity> {
    val _sql: String =
        "SELECT * FROM download_image_table WHERE comic_id = ? AND chapter_id = ? AND path_local is null ORDER BY `index` ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, comicId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, chapterId)
      try {
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "image_url")
        val _columnIndexOfPathLocal: Int = getColumnIndexOrThrow(_stmt, "path_local")
        val _columnIndexOfReferer: Int = getColumnIndexOrThrow(_stmt, "referer")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _result: MutableList<DownloadImageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: DownloadImageEntity
          val _tmpIndex: Int
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex).toInt()
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpPathLocal: String
          _tmpPathLocal = _stmt.getText(_columnIndexOfPathLocal)
          val _tmpReferer: String
          _tmpReferer = _stmt.getText(_columnIndexOfReferer)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
          _item = DownloadImageEntity(_tmpIndex,_tmpComicId,_tmpChapterId,_tmpImageUrl,_tmpPathLocal,_tmpReferer,_tmpComicSource)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteImages(comicId: Long, chapterId: Long) {
    val _sql: String = "DELETE FROM download_image_table WHERE comic_id = ? AND chapter_id = ?"
    // Uses a writable connection inside a transaction, as inserts does.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, comicId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, chapterId)
      try {
        // A single step() runs the DELETE, which returns no rows, and matching nothing is not an
        // error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Stores the local file path for one image. For example, index 3, comic 10 and chapter 7 update
   * only the row holding those three values, and nothing changes if that row is absent.
   */
  public override suspend fun saveImagePath(
    index: Int,
    comicId: Long,
    chapterId: Long,
    path: String,
  ) {
    val _sql: String =
        "UPDATE download_image_table SET path_local = ? WHERE `index` = ? AND comic_id = ? AND chapter_id = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      // The path binds first because the SET placeholder comes before the WHERE placeholders;
      // index, comicId and chapterId follow at positions 2, 3 and 4.
      _stmt.bindText(_argIndex, path)
      _argIndex = 2
      _stmt.bindLong(_argIndex, index.toLong())
      _argIndex = 3
      _stmt.bindLong(_argIndex, comicId)
      _argIndex = 4
      _stmt.bindLong(_argIndex, chapterId)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column is bound and read as a plain long or text, so no type converters
     * are required.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
