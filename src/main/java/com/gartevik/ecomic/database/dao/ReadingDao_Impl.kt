/*
 * Implements ReadingDao over `reading_table` using Room's connection-based API, keeping the stored
 * bookmark as 0/1 and cloud_sync as an integer. Inserts go through two stored insert adapters that
 * differ only in their conflict clause, while updates and deletes bind their own statements.
 * Single-row reads map one row to a ReadingEntity, or return null when the comic has no row. The
 * detail reads step one statement twice: the first pass collects comic and chapter ids into
 * LongSparseArray maps, the two fetch helpers batch-load those rows by id, then the second pass
 * builds ReadingDetailRef objects from the filled maps. Flow methods re-run when any listed table
 * changes, and suspend methods pass a read-only flag and an in-transaction flag to
 * performSuspending.
 */
package com.gartevik.ecomic.database.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.gartevik.ecomic.database.DatabaseConverter
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.entities.ReadingDetailRef
import com.gartevik.ecomic.model.entities.ReadingEntity

import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
internal class ReadingDao_Impl(
  __db: RoomDatabase,
) : ReadingDao {
  /**
   * Database whose connections every method borrows through performSuspending or createFlow.
   */
  private val __db: RoomDatabase

  /**
   * Insert adapter used by inserts: a row that would break a uniqueness constraint is skipped and
   * the stored row is kept.
   */
  private val __insertAdapterOfReadingEntity: EntityInsertAdapter<ReadingEntity>

  /**
   * Insert adapter used by insertsOrReplace: on a constraint conflict the stored row is replaced
   * by the new one.
   */
  private val __insertAdapterOfReadingEntity_1: EntityInsertAdapter<ReadingEntity>

  /**
   * Used only while loading comics, to turn the stored genres text into a List<GenreEntity>.
   */
  private val __databaseConverter: DatabaseConverter = DatabaseConverter()

  init {
    this.__db = __db
    this.__insertAdapterOfReadingEntity = object : EntityInsertAdapter<ReadingEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `reading_table` (`comic_id`,`bookmark`,`chapter_id`,`time`,`cloud_sync`) VALUES (?,?,?,?,?)"

      // Binding order must follow the column list in the query (comic_id, bookmark, chapter_id,
      // time, cloud_sync), with 1-based placeholder indexes.
      protected override fun bind(statement: SQLiteStatement, entity: ReadingEntity) {
        statement.bindLong(1, entity.comicId)
        // Stored as 1 or 0. The read paths turn it back with != 0, so any nonzero stored value
        // reads as true.
        val _tmp: Int = if (entity.bookmark) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        statement.bindLong(3, entity.chapterId)
        statement.bindLong(4, entity.time)
        // Stored as an integer; getReadingDetailsNotSync selects rows where this column is 0.
        val _tmp_1: Int = entity.cloudSync.toInt()
        statement.bindLong(5, _tmp_1.toLong())
      }
    }
    this.__insertAdapterOfReadingEntity_1 = object : EntityInsertAdapter<ReadingEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `reading_table` (`comic_id`,`bookmark`,`chapter_id`,`time`,`cloud_sync`) VALUES (?,?,?,?,?)"

      // Same binding as the ignore adapter, so a change to the column list has to be made in both.
      protected override fun bind(statement: SQLiteStatement, entity: ReadingEntity) {
        statement.bindLong(1, entity.comicId)
        val _tmp: Int = if (entity.bookmark) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        statement.bindLong(3, entity.chapterId)
        statement.bindLong(4, entity.time)
        val _tmp_1: Int = entity.cloudSync.toInt()
        statement.bindLong(5, _tmp_1.toLong())
      }
    }
    // These adapters are constructed but not kept.
    ReadingDeleteOrUpdateAdapter3()
    ReadingDeleteOrUpdateAdapter4()
    ReadingDeleteOrUpdateAdapter5()
    // Pairs a plain INSERT, which has no conflict clause, with the update statement of
    // ReadingDeleteOrUpdateAdapter7; Room's upsert runs the update when the insert hits a
    // constraint conflict.
    EntityUpsertAdapter<ReadingEntity>(
        object : EntityInsertAdapter<ReadingEntity>() {
          protected override fun createQuery(): String =
              "INSERT INTO `reading_table` (`comic_id`,`bookmark`,`chapter_id`,`time`,`cloud_sync`) VALUES (?,?,?,?,?)"

          protected override fun bind(statement: SQLiteStatement, entity: ReadingEntity) {
            statement.bindLong(1, entity.comicId)
            val _tmp: Int = if (entity.bookmark) 1 else 0
            statement.bindLong(2, _tmp.toLong())
            statement.bindLong(3, entity.chapterId)
            statement.bindLong(4, entity.time)
            val _tmp_1: Int = entity.cloudSync.toInt()
            statement.bindLong(5, _tmp_1.toLong())
          }
        }, ReadingDeleteOrUpdateAdapter7())
  }

  /**
   * Runs as a write transaction, so the whole vararg batch commits or rolls back together; an
   * empty batch writes nothing.
   */
  public override suspend fun inserts(vararg entitys: ReadingEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReadingEntity.insert(_connection, entitys)
  }

  /**
   * Same transaction rules as inserts, but a conflicting row is replaced instead of skipped.
   */
  public override suspend fun insertsOrReplace(vararg entitys: ReadingEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfReadingEntity_1.insert(_connection, entitys)
  }

  /**
   * No WHERE clause, so every reading row is removed; one step is enough because DELETE returns no
   * rows.
   */
  public override suspend fun deleteAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM reading_table"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Re-emits whenever reading_table changes. It emits null while the comic has no row, so
   * collectors see the row appear and disappear.
   */
  public override fun observerReading(comicId: Long): Flow<ReadingEntity?> {
    val _sql: String = "SELECT * FROM reading_table WHERE comic_id = ?"
    return createFlow(__db, false, arrayOf("reading_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, comicId)
        // Indexes are looked up by name because the query is SELECT *; a missing column throws
        // instead of reading the wrong field.
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfBookmark: Int = getColumnIndexOrThrow(_stmt, "bookmark")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfCloudSync: Int = getColumnIndexOrThrow(_stmt, "cloud_sync")
        val _result: ReadingEntity?
        if (_stmt.step()) {
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
          val _tmpBookmark: Boolean
          val _tmp: Int
          // The value is read as a long and compared with 0, so for example a stored 2 gives true.
          _tmp = _stmt.getLong(_columnIndexOfBookmark).toInt()
          _tmpBookmark = _tmp != 0
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
          val _tmpTime: Long
          _tmpTime = _stmt.getLong(_columnIndexOfTime)
          val _tmpCloudSync: Int
          _tmpCloudSync = _stmt.getLong(_columnIndexOfCloudSync).toInt()
          _result = ReadingEntity(_tmpComicId,_tmpBookmark,_tmpChapterId,_tmpTime,_tmpCloudSync)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs in a transaction because it issues up to three queries that should see the same data. It
   * also watches comic_table and chapter_table, so a change to the linked comic or chapter
   * re-emits.
   */
  public override fun observerReadingDetail(comicId: Long): Flow<ReadingDetailRef?> {
    val _sql: String = "SELECT * FROM reading_table WHERE comic_id = ?"
    return createFlow(__db, true, arrayOf("comic_table","chapter_table","reading_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, comicId)
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfBookmark: Int = getColumnIndexOrThrow(_stmt, "bookmark")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfCloudSync: Int = getColumnIndexOrThrow(_stmt, "cloud_sync")
        // Both maps are keyed by id with null placeholder values, which the fetch helpers
        // overwrite; duplicate ids collapse into one key.
        val _collectionComic: LongSparseArray<ComicEntity?> = LongSparseArray<ComicEntity?>()
        val _collectionChapter: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        // First pass: collects keys from every matching row, although only the first row is turned
        // into a result below.
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfComicId)
          _collectionComic.put(_tmpKey, null)
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfChapterId)
          _collectionChapter.put(_tmpKey_1, null)
        }
        // Rewinds the statement so the next step starts again at the first row; the bound comicId
        // stays in place because SQLite's reset does not clear bindings.
        _stmt.reset()
        // Must run after the key pass and before the second pass, which reads only from the filled
        // maps.
        __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection, _collectionComic)
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapter)
        val _result: ReadingDetailRef?
        if (_stmt.step()) {
          val _tmpComic: ComicEntity?
          val _tmpKey_2: Long
          _tmpKey_2 = _stmt.getLong(_columnIndexOfComicId)
          // Gives null when comic_table has no row with this id, so ReadingDetailRef then carries
          // a null comic.
          _tmpComic = _collectionComic.get(_tmpKey_2)
          val _tmpChapter: ChapterEntity?
          val _tmpKey_3: Long
          _tmpKey_3 = _stmt.getLong(_columnIndexOfChapterId)
          _tmpChapter = _collectionChapter.get(_tmpKey_3)
          val _tmpReading: ReadingEntity
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
          val _tmpBookmark: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfBookmark).toInt()
          _tmpBookmark = _tmp != 0
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
          val _tmpTime: Long
          _tmpTime = _stmt.getLong(_columnIndexOfTime)
          val _tmpCloudSync: Int
          _tmpCloudSync = _stmt.getLong(_columnIndexOfCloudSync).toInt()
          _tmpReading = ReadingEntity(_tmpComicId,_tmpBookmark,_tmpChapterId,_tmpTime,_tmpCloudSync)
          _result = ReadingDetailRef(_tmpReading,_tmpComic,_tmpChapter)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of observerReading: read-only and outside a transaction, because it runs a
   * single query.
   */
  public override suspend fun getReading(comicId: Long): ReadingEntity? {
    val _sql: String = "SELECT * FROM reading_table WHERE comic_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, comicId)
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfBookmark: Int = getColumnIndexOrThrow(_stmt, "bookmark")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfCloudSync: Int = getColumnIndexOrThrow(_stmt, "cloud_sync")
        val _result: ReadingEntity?
        if (_stmt.step()) {
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
          val _tmpBookmark: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfBookmark).toInt()
          _tmpBookmark = _tmp != 0
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
          val _tmpTime: Long
          _tmpTime = _stmt.getLong(_columnIndexOfTime)
          val _tmpCloudSync: Int
          _tmpCloudSync = _stmt.getLong(_columnIndexOfCloudSync).toInt()
          _result = ReadingEntity(_tmpComicId,_tmpBookmark,_tmpChapterId,_tmpTime,_tmpCloudSync)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns rows with cloud_sync = 0, newest first; for example times 300, 100 and 200 come back
   * as 300, 200, 100. It runs read-only inside a transaction so the three queries are consistent.
   */
  public override suspend fun getReadingDetailsNotSync(): List<ReadingDetailRef> {
    val _sql: String = "SELECT * FROM reading_table WHERE cloud_sync = 0 ORDER BY time DESC"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfBookmark: Int = getColumnIndexOrThrow(_stmt, "bookmark")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfCloudSync: Int = getColumnIndexOrThrow(_stmt, "cloud_sync")
        val _collectionComic: LongSparseArray<ComicEntity?> = LongSparseArray<ComicEntity?>()
        val _collectionChapter: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        // If two reading rows share a chapter id, that id is one key and is fetched once, so both
        // items receive the same ChapterEntity.
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfComicId)
          _collectionComic.put(_tmpKey, null)
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfChapterId)
          _collectionChapter.put(_tmpKey_1, null)
        }
        _stmt.reset()
        __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection, _collectionComic)
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapter)
        val _result: MutableList<ReadingDetailRef> = mutableListOf<ReadingDetailRef>()
        // Second pass: builds one ReadingDetailRef per reading row, keeping the ORDER BY order.
        while (_stmt.step()) {
          val _item: ReadingDetailRef
          val _tmpComic: ComicEntity?
          val _tmpKey_2: Long
          _tmpKey_2 = _stmt.getLong(_columnIndexOfComicId)
          _tmpComic = _collectionComic.get(_tmpKey_2)
          val _tmpChapter: ChapterEntity?
          val _tmpKey_3: Long
          _tmpKey_3 = _stmt.getLong(_columnIndexOfChapterId)
          _tmpChapter = _collectionChapter.get(_tmpKey_3)
          val _tmpReading: ReadingEntity
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
          val _tmpBookmark: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfBookmark).toInt()
          _tmpBookmark = _tmp != 0
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
          val _tmpTime: Long
          _tmpTime = _stmt.getLong(_columnIndexOfTime)
          val _tmpCloudSync: Int
          _tmpCloudSync = _stmt.getLong(_columnIndexOfCloudSync).toInt()
          _tmpReading = ReadingEntity(_tmpComicId,_tmpBookmark,_tmpChapterId,_tmpTime,_tmpCloudSync)
          _item = ReadingDetailRef(_tmpReading,_tmpComic,_tmpChapter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits bookmarked rows newest first, and re-runs when reading, comic or chapter rows change.
   * This class only ever writes bookmark as 0 or 1, so = 1 matches every row it bookmarked.
   */
  public override fun observerBookmarks(): Flow<List<ReadingDetailRef>> {
    val _sql: String = "SELECT * FROM reading_table WHERE bookmark = 1 ORDER BY time DESC"
    return createFlow(__db, true, arrayOf("comic_table","chapter_table","reading_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfBookmark: Int = getColumnIndexOrThrow(_stmt, "bookmark")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfCloudSync: Int = getColumnIndexOrThrow(_stmt, "cloud_sync")
        val _collectionComic: LongSparseArray<ComicEntity?> = LongSparseArray<ComicEntity?>()
        val _collectionChapter: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfComicId)
          _collectionComic.put(_tmpKey, null)
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfChapterId)
          _collectionChapter.put(_tmpKey_1, null)
        }
        _stmt.reset()
        __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection, _collectionComic)
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapter)
        val _result: MutableList<ReadingDetailRef> = mutableListOf<ReadingDetailRef>()
        while (_stmt.step()) {
          val _item: ReadingDetailRef
          val _tmpComic: ComicEntity?
          val _tmpKey_2: Long
          _tmpKey_2 = _stmt.getLong(_columnIndexOfComicId)
          _tmpComic = _collectionComic.get(_tmpKey_2)
          val _tmpChapter: ChapterEntity?
          val _tmpKey_3: Long
          _tmpKey_3 = _stmt.getLong(_columnIndexOfChapterId)
          _tmpChapter = _collectionChapter.get(_tmpKey_3)
          val _tmpReading: ReadingEntity
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
          val _tmpBookmark: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfBookmark).toInt()
          _tmpBookmark = _tmp != 0
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
          val _tmpTime: Long
          _tmpTime = _stmt.getLong(_columnIndexOfTime)
          val _tmpCloudSync: Int
          _tmpCloudSync = _stmt.getLong(_columnIndexOfCloudSync).toInt()
          _tmpReading = ReadingEntity(_tmpComicId,_tmpBookmark,_tmpChapterId,_tmpTime,_tmpCloudSync)
          _item = ReadingDetailRef(_tmpReading,_tmpComic,_tmpChapter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of observerBookmarks with identical mapping.
   */
  public override suspend fun getBookmarks(): List<ReadingDetailRef> {
    val _sql: String = "SELECT * FROM reading_table WHERE bookmark = 1 ORDER BY time DESC"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfBookmark: Int = getColumnIndexOrThrow(_stmt, "bookmark")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfCloudSync: Int = getColumnIndexOrThrow(_stmt, "cloud_sync")
        val _collectionComic: LongSparseArray<ComicEntity?> = LongSparseArray<ComicEntity?>()
        val _collectionChapter: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfComicId)
          _collectionComic.put(_tmpKey, null)
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfChapterId)
          _collectionChapter.put(_tmpKey_1, null)
        }
        _stmt.reset()
        __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection, _collectionComic)
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapter)
        val _result: MutableList<ReadingDetailRef> = mutableListOf<ReadingDetailRef>()
        while (_stmt.step()) {
          val _item: ReadingDetailRef
          val _tmpComic: ComicEntity?
          val _tmpKey_2: Long
          _tmpKey_2 = _stmt.getLong(_columnIndexOfComicId)
          _tmpComic = _collectionComic.get(_tmpKey_2)
          val _tmpChapter: ChapterEntity?
          val _tmpKey_3: Long
          _tmpKey_3 = _stmt.getLong(_columnIndexOfChapterId)
          _tmpChapter = _collectionChapter.get(_tmpKey_3)
          val _tmpReading: ReadingEntity
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
          val _tmpBookmark: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfBookmark).toInt()
          _tmpBookmark = _tmp != 0
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
          val _tmpTime: Long
          _tmpTime = _stmt.getLong(_columnIndexOfTime)
          val _tmpCloudSync: Int
          _tmpCloudSync = _stmt.getLong(_columnIndexOfCloudSync).toInt()
          _tmpReading = ReadingEntity(_tmpComicId,_tmpBookmark,_tmpChapterId,_tmpTime,_tmpCloudSync)
          _item = ReadingDetailRef(_tmpReading,_tmpComic,_tmpChapter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * If no row matches comicId, nothing changes and no row is inserted.
   */
  public override suspend fun updateBookmark(
    comicId: Long,
    bookmark: Boolean,
    cloudSync: Boolean,
    time: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE reading_table SET bookmark = ?, time =?, cloud_sync = ? WHERE comic_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Values are bound in placeholder order (bookmark, time, cloud_sync, comic_id), not in
      // parameter order.
      val _tmp: Int = if (bookmark) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, time)
      _argIndex = 3
      val _tmp_1: Int = if (cloudSync) 1 else 0
      _stmt.bindLong(_argIndex, _tmp_1.toLong())
      _argIndex = 4
      _stmt.bindLong(_argIndex, comicId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Setting cloud_sync to 1 removes the row from getReadingDetailsNotSync results; time is stamped
   * in the same statement.
   */
  public override suspend fun updateCloudSynced(comicId: Long, time: Long) {
    return performSuspending(__db, false, true) { _connection ->
      val _sql: String = "UPDATE reading_table SET cloud_sync = 1, time = ? WHERE comic_id = ? "
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, time)
        _argIndex = 2
        _stmt.bindLong(_argIndex, comicId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves the comic to a new chapter and resets cloud_sync to 0, so the row shows up again in
   * getReadingDetailsNotSync.
   */
  public override suspend fun updateHistoryReading(
    comicId: Long,
    chapterId: Long,
    time: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE reading_table SET chapter_id = ?, cloud_sync = ?, time = ? WHERE comic_id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, chapterId)
      _argIndex = 2
      // Literal 0 for cloud_sync, whatever its value was before.
      _stmt.bindLong(_argIndex, 0)
      _argIndex = 3
      _stmt.bindLong(_argIndex, time)
      _argIndex = 4
      _stmt.bindLong(_argIndex, comicId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Fills each map value with the chapter_table row whose id equals the key. Keys with no such row
   * stay null, and the callers treat null as no chapter.
   */
  private fun __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection: SQLiteConnection, _map: LongSparseArray<ChapterEntity?>) {
    // An empty map would produce an empty IN list, so no query is run.
    if (_map.isEmpty()) {
      return
    }
    // SQLite limits the number of bound parameters. Larger maps are split by
    // recursiveFetchLongSparseArray, each chunk is loaded by a recursive call to this method, and
    // the results end up back in _map.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) {
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, it)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`comic_id`,`title`,`web_url`,`comic_source`,`sync_last`,`order`,`time`,`branch` FROM `chapter_table` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    // Appends one comma-separated placeholder per key; for example three keys give "?,?,?".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    var _argIndex: Int = 1
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Keys are bound in index order, with the 1-based parameter index running one ahead of the
      // map index.
      for (i in 0 until _map.size()) {
        val _item: Long = _map.keyAt(i)
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      // id is looked up by name; if it is missing, the method returns with every value still null.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed indexes are valid only because the SELECT lists its columns explicitly in this
      // order, so changing that list means changing these values too.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfComicId: Int = 1
      val _columnIndexOfTitle: Int = 2
      val _columnIndexOfWebUrl: Int = 3
      val _columnIndexOfComicSource: Int = 4
      val _columnIndexOfSyncLast: Int = 5
      val _columnIndexOfOrder: Int = 6
      val _columnIndexOfTime: Int = 7
      val _columnIndexOfBranch: Int = 8
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        // Only ids that were asked for are written into the map.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: ChapterEntity?
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpWebUrl: String
          _tmpWebUrl = _stmt.getText(_columnIndexOfWebUrl)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(_columnIndexOfSyncLast)
          val _tmpOrder: Float
          // order is read as a double and narrowed to Float.
          _tmpOrder = _stmt.getDouble(_columnIndexOfOrder).toFloat()
          val _tmpTime: Long
          _tmpTime = _stmt.getLong(_columnIndexOfTime)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(_columnIndexOfBranch)
          _item_1 = ChapterEntity(_tmpId,_tmpComicId,_tmpTitle,_tmpWebUrl,_tmpComicSource,_tmpSyncLast,_tmpOrder,_tmpTime,_tmpBranch)
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Comic version of the chapter helper: same empty check, chunking, placeholder binding and
   * fill-by-id rules, but for comic_table rows.
   */
  private fun __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection: SQLiteConnection, _map: LongSparseArray<ComicEntity?>) {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) {
        __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection, it)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`key`,`comic_name`,`alt_comic_names`,`cover`,`web_url`,`comic_source`,`author`,`genres`,`status`,`description`,`view_count`,`follow_count`,`tags`,`latest_chapter_title`,`latest_chapter_release_time`,`nsfw`,`chapter_length`,`sync_last` FROM `comic_table` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    var _argIndex: Int = 1
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      for (i in 0 until _map.size()) {
        val _item: Long = _map.keyAt(i)
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      // Like the chapter helper, these positions must match the explicit SELECT list.
      val _columnIndexOfId: Int = 0
      val _columnIndexOfKey: Int = 1
      val _columnIndexOfComicName: Int = 2
      val _columnIndexOfAltComicNames: Int = 3
      val _columnIndexOfCover: Int = 4
      val _columnIndexOfWebUrl: Int = 5
      val _columnIndexOfComicSource: Int = 6
      val _columnIndexOfAuthor: Int = 7
      val _columnIndexOfGenres: Int = 8
      val _columnIndexOfStatus: Int = 9
      val _columnIndexOfDescription: Int = 10
      val _columnIndexOfViewCount: Int = 11
      val _columnIndexOfFollowCount: Int = 12
      val _columnIndexOfTags: Int = 13
      val _columnIndexOfLatestChapterTitle: Int = 14
      val _columnIndexOfLatestChapterReleaseTime: Int = 15
      val _columnIndexOfNsfw: Int = 16
      val _columnIndexOfChapterLength: Int = 17
      val _columnIndexOfSyncLast: Int = 18
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        if (_map.containsKey(_tmpKey)) {
          val _item_1: ComicEntity?
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfKey)
          val _tmpComicName: String
          _tmpComicName = _stmt.getText(_columnIndexOfComicName)
          val _tmpAltComicNames: String
          _tmpAltComicNames = _stmt.getText(_columnIndexOfAltComicNames)
          val _tmpCover: String
          _tmpCover = _stmt.getText(_columnIndexOfCover)
          val _tmpWebUrl: String
          _tmpWebUrl = _stmt.getText(_columnIndexOfWebUrl)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
          val _tmpAuthor: String
          _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfGenres)
          val _tmpGenres: List<GenreEntity>
          // genres is stored as text and turned into a list by the converter field.
          _tmpGenres = this@ReadingDao_Impl.__databaseConverter.convertStringToGenres(_tmp)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpViewCount: Long
          _tmpViewCount = _stmt.getLong(_columnIndexOfViewCount)
          val _tmpFollowCount: Long
          _tmpFollowCount = _stmt.getLong(_columnIndexOfFollowCount)
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpLatestChapterTitle: String?
          if (_stmt.isNull(_columnIndexOfLatestChapterTitle)) {
            _tmpLatestChapterTitle = null
          } else {
            _tmpLatestChapterTitle = _stmt.getText(_columnIndexOfLatestChapterTitle)
          }
          val _tmpLatestChapterReleaseTime: Long
          _tmpLatestChapterReleaseTime = _stmt.getLong(_columnIndexOfLatestChapterReleaseTime)
          val _tmpNsfw: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfNsfw).toInt()
          // Any nonzero stored nsfw value reads as true.
          _tmpNsfw = _tmp_1 != 0
          val _tmpChapterLength: Int
          _tmpChapterLength = _stmt.getLong(_columnIndexOfChapterLength).toInt()
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(_columnIndexOfSyncLast)
          _item_1 = ComicEntity(_tmpId,_tmpKey_1,_tmpComicName,_tmpAltComicNames,_tmpCover,_tmpWebUrl,_tmpComicSource,_tmpAuthor,_tmpGenres,_tmpStatus,_tmpDescription,_tmpViewCount,_tmpFollowCount,_tmpTags,_tmpLatestChapterTitle,_tmpLatestChapterReleaseTime,_tmpNsfw,_tmpChapterLength,_tmpSyncLast)
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  internal companion object {
    /**
     * Returns an empty list because this DAO creates its own DatabaseConverter in a field rather
     * than needing one supplied to the database.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
