/*
 * Implements HistoryDao on a RoomDatabase, keeping reading progress in history_table, where each
 * row holds a comic_id, a chapter_id, page counters, a time and a cloud_sync flag. Writes run
 * through performSuspending as non-read-only transactions, using either the two insert adapters
 * built in init or hand-prepared DELETE and UPDATE statements. Every read follows the same
 * two-pass pattern. It steps through the history rows once to collect their distinct comic and
 * chapter ids, resets the statement, and batch-loads the matching comic_table and chapter_table
 * rows through the two private fetch helpers. It then steps again to build HistoryDetail objects.
 * The observer variants wrap that pattern in createFlow over all three tables, while the blocking
 * variants run it once on the calling thread.
 */
package com.gartevik.ecomic.database.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.gartevik.ecomic.database.DatabaseConverter
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.model.entities.HistoryEntity

import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Room-backed HistoryDao whose only state is the database, the two insert adapters and the
 * converter, all fixed in init and shared by every call.
 */
@Suppress("NAME_SHADOWING", "UNCHECKED_CAST")
public class HistoryDao_Impl(
  __db: RoomDatabase,
) : HistoryDao {
  /**
   * Database every statement in this class runs against. Each method borrows a connection from it
   * for the length of one block.
   */
  private val __db: RoomDatabase

  /**
   * Adapter behind inserts(). Its INSERT OR IGNORE makes SQLite skip a row that breaks a table
   * constraint, leaving the stored row as it was, instead of failing the call.
   */
  private val __insertAdapterOfHistoryEntity: EntityInsertAdapter<HistoryEntity>

  /**
   * Adapter behind insertsOrReplace(). Its INSERT OR REPLACE deletes any row that conflicts with
   * the new one and then inserts, so all six columns end up with the new entity's values.
   */
  private val __insertAdapterOfHistoryEntity_1: EntityInsertAdapter<HistoryEntity>

  /**
   * Converter used for the cloud_sync value written by updateHistory, and for the genres text and
   * nsfw integer read in the comic fetch helper.
   */
  private val __databaseConverter: DatabaseConverter

  /**
   * All four fields are assigned here before any DAO method can run. The adapters only hold SQL
   * text and bind logic, so creating them touches no connection.
   */
  init {
    this.__databaseConverter = DatabaseConverter()
    this.__db = __db
    // Conflict handling here is IGNORE, so calling inserts() with a pair that already exists does
    // not change the stored progress.
    this.__insertAdapterOfHistoryEntity = object : EntityInsertAdapter<HistoryEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `history_table` (`comic_id`,`chapter_id`,`current_page`,`total_page`,`time`,`cloud_sync`) VALUES (?,?,?,?,?,?)"

      // Binds in the same order as the column list in createQuery, positions 1 to 6. The Int
      // fields are widened to Long, and cloudSync is stored as the entity holds it, without going
      // through the converter.
      protected override fun bind(statement: SQLiteStatement, entity: HistoryEntity) {
        statement.bindLong(1, entity.comicId)
        statement.bindLong(2, entity.chapterId)
        statement.bindLong(3, entity.currentPage.toLong())
        statement.bindLong(4, entity.totalPage.toLong())
        statement.bindLong(5, entity.time)
        statement.bindLong(6, entity.cloudSync.toLong())
      }
    }
    // Same columns and binding as the IGNORE adapter; only the conflict clause differs.
    this.__insertAdapterOfHistoryEntity_1 = object : EntityInsertAdapter<HistoryEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `history_table` (`comic_id`,`chapter_id`,`current_page`,`total_page`,`time`,`cloud_sync`) VALUES (?,?,?,?,?,?)"

      // Must stay in step with the column list above. A field bound at the wrong position would be
      // stored silently in the wrong column, because every value is an integer.
      protected override fun bind(statement: SQLiteStatement, entity: HistoryEntity) {
        statement.bindLong(1, entity.comicId)
        statement.bindLong(2, entity.chapterId)
        statement.bindLong(3, entity.currentPage.toLong())
        statement.bindLong(4, entity.totalPage.toLong())
        statement.bindLong(5, entity.time)
        statement.bindLong(6, entity.cloudSync.toLong())
      }
    }
    // The following adapters are built but never used by this DAO.
    object : EntityDeleteOrUpdateAdapter<HistoryEntity>() {
      /**
       * Rows are identified by the pair comic_id and chapter_id, the same pair that
       * updateCloudSynced and updateHistory use in their WHERE clauses.
       */
      protected override fun createQuery(): String =
          "DELETE FROM `history_table` WHERE `comic_id` = ? AND `chapter_id` = ?"

      /**
       * Only the two key fields are bound, so the other fields of the entity do not affect which
       * row is deleted.
       */
      protected override fun bind(statement: SQLiteStatement, entity: HistoryEntity) {
        statement.bindLong(1, entity.comicId)
        statement.bindLong(2, entity.chapterId)
      }
    }
    object : EntityDeleteOrUpdateAdapter<HistoryEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `history_table` SET `comic_id` = ?,`chapter_id` = ?,`current_page` = ?,`total_page` = ?,`time` = ?,`cloud_sync` = ? WHERE `comic_id` = ? AND `chapter_id` = ?"

      /**
       * Eight parameters: positions 1 to 6 fill the SET list, and 7 and 8 repeat the entity's own
       * comic and chapter ids for the WHERE clause. The row is therefore matched by the key it is
       * given again.
       */
      protected override fun bind(statement: SQLiteStatement, entity: HistoryEntity) {
        statement.bindLong(1, entity.comicId)
        statement.bindLong(2, entity.chapterId)
        statement.bindLong(3, entity.currentPage.toLong())
        statement.bindLong(4, entity.totalPage.toLong())
        statement.bindLong(5, entity.time)
        statement.bindLong(6, entity.cloudSync.toLong())
        statement.bindLong(7, entity.comicId)
        statement.bindLong(8, entity.chapterId)
      }
    }
    // Differs from the adapter above only in its conflict clause: a conflicting row would be
    // replaced rather than the update being aborted.
    object : EntityDeleteOrUpdateAdapter<HistoryEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR REPLACE `history_table` SET `comic_id` = ?,`chapter_id` = ?,`current_page` = ?,`total_page` = ?,`time` = ?,`cloud_sync` = ? WHERE `comic_id` = ? AND `chapter_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: HistoryEntity) {
        statement.bindLong(1, entity.comicId)
        statement.bindLong(2, entity.chapterId)
        statement.bindLong(3, entity.currentPage.toLong())
        statement.bindLong(4, entity.totalPage.toLong())
        statement.bindLong(5, entity.time)
        statement.bindLong(6, entity.cloudSync.toLong())
        statement.bindLong(7, entity.comicId)
        statement.bindLong(8, entity.chapterId)
      }
    }
    // Upsert pairs a plain INSERT with a keyed UPDATE. Room tries the insert first and falls back
    // to the update when the insert hits a uniqueness conflict.
    EntityUpsertAdapter<HistoryEntity>(object :
        EntityInsertAdapter<HistoryEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `history_table` (`comic_id`,`chapter_id`,`current_page`,`total_page`,`time`,`cloud_sync`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: HistoryEntity) {
        statement.bindLong(1, entity.comicId)
        statement.bindLong(2, entity.chapterId)
        statement.bindLong(3, entity.currentPage.toLong())
        statement.bindLong(4, entity.totalPage.toLong())
        statement.bindLong(5, entity.time)
        statement.bindLong(6, entity.cloudSync.toLong())
      }
    }, object : EntityDeleteOrUpdateAdapter<HistoryEntity>() {
      // Fallback update for the upsert, bound in the same eight-position layout as the other
      // update adapters.
      protected override fun createQuery(): String =
          "UPDATE `history_table` SET `comic_id` = ?,`chapter_id` = ?,`current_page` = ?,`total_page` = ?,`time` = ?,`cloud_sync` = ? WHERE `comic_id` = ? AND `chapter_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: HistoryEntity) {
        statement.bindLong(1, entity.comicId)
        statement.bindLong(2, entity.chapterId)
        statement.bindLong(3, entity.currentPage.toLong())
        statement.bindLong(4, entity.totalPage.toLong())
        statement.bindLong(5, entity.time)
        statement.bindLong(6, entity.cloudSync.toLong())
        statement.bindLong(7, entity.comicId)
        statement.bindLong(8, entity.chapterId)
      }
    })
  }

  /**
   * Writes every given entity in one write transaction through the IGNORE adapter. Rows that
   * conflict are skipped one by one, so the rest are still inserted, and an empty call inserts no
   * rows.
   */
  public override suspend fun inserts(vararg entities: HistoryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHistoryEntity.insert(_connection, entities)
  }

  /**
   * Same transaction shape as inserts(), but each conflicting row is replaced. Use it when new
   * progress for an existing comic and chapter pair must win.
   */
  public override suspend fun insertsOrReplace(vararg entities: HistoryEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfHistoryEntity_1.insert(_connection, entities)
  }

  /**
   * Empties history_table in one statement. Because the three observer flows watch history_table,
   * they run again after this and emit null or an empty list.
   */
  public override suspend fun deleteAll(): Unit {
    val _print_ret = performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM history_table")
      // The try/finally closes the prepared statement even when step throws, so the connection is
      // not left holding it.
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the rows for every chapter of one comic. An id with no rows deletes nothing and raises
   * no error.
   */
  public override suspend fun deleteHistory(comicId: Long): Unit {
    val _print_ret = performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM history_table WHERE comic_id =?")
      try {
        // Only one placeholder, so comicId always goes to index 1.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, comicId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks a single comic and chapter pair as synced by writing the literal 1 into cloud_sync, and
   * overwrites its time with the given value. If the pair is not stored, nothing changes and no
   * row is inserted.
   */
  public override suspend fun updateCloudSynced(
    comicId: Long,
    chapterId: Long,
    time: Long,
  ): Unit {
    val _print_ret = performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("UPDATE history_table SET cloud_sync = 1, time = ? WHERE comic_id =? AND chapter_id = ?")
      try {
        var _argIndex: Int = 1
        // time fills placeholder 1 even though it is the last parameter, because the SET clause
        // comes before the WHERE clause in the SQL. Example: time=500, comicId=7, chapterId=9
        // binds as (500, 7, 9).
        _stmt.bindLong(_argIndex, time)
        _argIndex = 2
        _stmt.bindLong(_argIndex, comicId)
        _argIndex = 3
        _stmt.bindLong(_argIndex, chapterId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Updates the page counters and time of an existing comic and chapter row and resets cloud_sync
   * to the converter's value for false, so any local progress change clears the synced mark. It
   * updates only; a pair with no row is left absent, so callers need one of the insert methods
   * first.
   */
  public override suspend fun updateHistory(
    comicId: Long,
    chapterId: Long,
    currentPage: Int,
    totalPage: Int,
    time: Long,
  ): Unit {
    val _print_ret = performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("UPDATE history_table SET current_page =?, total_page =?, time = ?, cloud_sync = ? WHERE comic_id =? AND chapter_id = ?")
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, currentPage.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, totalPage.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, time)
        _argIndex = 4
        // The unsynced flag comes from the converter, while updateCloudSynced writes a literal 1.
        // If boolToInteger(false) yields 0, this row matches the cloud_sync = 0 filter in
        // getAllHistoryDetailNotSync again.
        val _tmp: Int = __databaseConverter.boolToInteger(false)
        _stmt.bindLong(_argIndex, _tmp.toLong())
        // Placeholders 5 and 6 are the WHERE key. Swapping them would target the wrong row without
        // any error, since both are plain integers.
        _argIndex = 5
        _stmt.bindLong(_argIndex, comicId)
        _argIndex = 6
        _stmt.bindLong(_argIndex, chapterId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the history row with the largest time, together with its comic and chapter, or null
   * when history_table is empty. When two rows share the top time, the query does not fix which
   * one is returned.
   */
  public override suspend fun getLatestHistory(): HistoryDetail? {
    val _sql: String = "SELECT * FROM history_table ORDER BY time DESC LIMIT 1"
    // Runs as a read-only transaction, so both passes over the statement and the two relation
    // fetches see the same data.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are looked up by name from SELECT *, and each lookup throws if the column is
        // missing from the table.
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfCurrentPage: Int = getColumnIndexOrThrow(_stmt, "current_page")
        val _columnIndexOfTotalPage: Int = getColumnIndexOrThrow(_stmt, "total_page")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfCloudSync: Int = getColumnIndexOrThrow(_stmt, "cloud_sync")
        // Values start as null placeholders keyed by id. The fetch helpers replace them, and an id
        // with no matching comic or chapter row stays null, so HistoryDetail can carry a null
        // comic or chapter.
        val _collectionChapterEntity: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        val _collectionComicEntity: LongSparseArray<ComicEntity?> = LongSparseArray<ComicEntity?>()
        // First pass only gathers keys. Putting the same id twice keeps one entry, so each comic
        // or chapter is loaded once however many history rows point at it.
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfComicId)
          _collectionComicEntity.put(_key, null)
          val _key_1: Long = _stmt.getLong(_columnIndexOfChapterId)
          _collectionChapterEntity.put(_key_1, null)
        }
        // Rewinds the statement so the second pass can read the rows again. Without the reset, the
        // next step would report no more rows and the result would always be null.
        _stmt.reset()
        // Both maps have to be filled before the second pass, because it reads the related
        // entities from them rather than querying per row.
        __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection, _collectionComicEntity)
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapterEntity)
        val _result: HistoryDetail?
        if (_stmt.step()) {
          val _tmpHistory: HistoryEntity = run {
            val _tmpComicId: Long
            _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
            val _tmpChapterId: Long
            _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
            val _tmpCurrentPage: Int
            // Page counters are stored as 64-bit integers and narrowed with toInt, which truncates
            // any value outside the Int range.
            _tmpCurrentPage = _stmt.getLong(_columnIndexOfCurrentPage).toInt()
            val _tmpTotalPage: Int
            _tmpTotalPage = _stmt.getLong(_columnIndexOfTotalPage).toInt()
            val _tmpTime: Long
            _tmpTime = _stmt.getLong(_columnIndexOfTime)
            val _tmpCloudSync: Int
            _tmpCloudSync = _stmt.getLong(_columnIndexOfCloudSync).toInt()
            HistoryEntity(
              comicId = _tmpComicId,
              chapterId = _tmpChapterId,
              currentPage = _tmpCurrentPage,
              totalPage = _tmpTotalPage,
              time = _tmpTime,
              cloudSync = _tmpCloudSync,
            )
          }
          // The comic is looked up by the same comic_id that was collected in the first pass, so
          // it is found whenever comic_table has that id.
          val _tmpComic: ComicEntity?
          val _key_2: Long
          _key_2 = _stmt.getLong(_columnIndexOfComicId)
          _tmpComic = _collectionComicEntity.get(_key_2)
          val _tmpChapter: ChapterEntity?
          val _key_3: Long
          _key_3 = _stmt.getLong(_columnIndexOfChapterId)
          _tmpChapter = _collectionChapterEntity.get(_key_3)
          // Pairs the history row with its possibly null comic and chapter.
          _result = HistoryDetail(_tmpHistory,_tmpComic,_tmpChapter)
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
   * Flow form of getLatestHistory. It runs the same query and build again whenever comic_table,
   * chapter_table or history_table change, and emits null while history is empty. Watching the
   * comic and chapter tables means edits to a comic's or chapter's own row also cause a new
   * emission.
   */
  public override fun observerLatestHistory(): Flow<HistoryDetail?> {
    val _sql: String = "SELECT * FROM history_table ORDER BY time DESC LIMIT 1"
    // The true argument makes each run of the block happen inside one transaction. The table array
    // is what decides when the flow runs again.
    return createFlow(__db, true, arrayOf("comic_table", "chapter_table", "history_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfCurrentPage: Int = getColumnIndexOrThrow(_stmt, "current_page")
        val _columnIndexOfTotalPage: Int = getColumnIndexOrThrow(_stmt, "total_page")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfCloudSync: Int = getColumnIndexOrThrow(_stmt, "cloud_sync")
        val _collectionChapterEntity: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        val _collectionComicEntity: LongSparseArray<ComicEntity?> = LongSparseArray<ComicEntity?>()
        // Every emission repeats the whole block, first pass and relation fetches included, so the
        // maps never carry data from one emission into the next.
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfComicId)
          _collectionComicEntity.put(_key, null)
          val _key_1: Long = _stmt.getLong(_columnIndexOfChapterId)
          _collectionChapterEntity.put(_key_1, null)
        }
        _stmt.reset()
        __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection, _collectionComicEntity)
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapterEntity)
        val _result: HistoryDetail?
        if (_stmt.step()) {
          val _tmpHistory: HistoryEntity = run {
            val _tmpComicId: Long
            _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
            val _tmpChapterId: Long
            _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
            val _tmpCurrentPage: Int
            _tmpCurrentPage = _stmt.getLong(_columnIndexOfCurrentPage).toInt()
            val _tmpTotalPage: Int
            _tmpTotalPage = _stmt.getLong(_columnIndexOfTotalPage).toInt()
            val _tmpTime: Long
            _tmpTime = _stmt.getLong(_columnIndexOfTime)
            val _tmpCloudSync: Int
            _tmpCloudSync = _stmt.getLong(_columnIndexOfCloudSync).toInt()
            HistoryEntity(
              comicId = _tmpComicId,
              chapterId = _tmpChapterId,
              currentPage = _tmpCurrentPage,
              totalPage = _tmpTotalPage,
              time = _tmpTime,
              cloudSync = _tmpCloudSync,
            )
          }
          val _tmpComic: ComicEntity?
          val _key_2: Long
          _key_2 = _stmt.getLong(_columnIndexOfComicId)
          _tmpComic = _collectionComicEntity.get(_key_2)
          val _tmpChapter: ChapterEntity?
          val _key_3: Long
          _key_3 = _stmt.getLong(_columnIndexOfChapterId)
          _tmpChapter = _collectionChapterEntity.get(_key_3)
          _result = HistoryDetail(_tmpHistory,_tmpComic,_tmpChapter)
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
   * Flow of a list with at most one HistoryDetail for the given comic, re-run when any of the
   * three tables change. The block always returns a list, empty when the comic has no history, so
   * the nullable list type never holds null here.
   */
  public override fun observerHistoryDetailListByComicId(comicId: Long): Flow<List<HistoryDetail>?> {
    // At most one row per call: the comic's most recently read chapter.
    val _sql: String = "SELECT * FROM history_table WHERE comic_id =? ORDER BY time DESC LIMIT 1"
    return createFlow(__db, true, arrayOf("comic_table", "chapter_table", "history_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // comicId is bound to the query's only placeholder before the first step. The reset
        // further down keeps this binding for the second pass.
        _stmt.bindLong(_argIndex, comicId)
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfCurrentPage: Int = getColumnIndexOrThrow(_stmt, "current_page")
        val _columnIndexOfTotalPage: Int = getColumnIndexOrThrow(_stmt, "total_page")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfCloudSync: Int = getColumnIndexOrThrow(_stmt, "cloud_sync")
        val _collectionChapterEntity: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        val _collectionComicEntity: LongSparseArray<ComicEntity?> = LongSparseArray<ComicEntity?>()
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfComicId)
          _collectionComicEntity.put(_key, null)
          val _key_1: Long = _stmt.getLong(_columnIndexOfChapterId)
          _collectionChapterEntity.put(_key_1, null)
        }
        _stmt.reset()
        __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection, _collectionComicEntity)
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapterEntity)
        // The list keeps the order in which the second pass steps through the rows.
        val _result: MutableList<HistoryDetail> = mutableListOf<HistoryDetail>()
        // Because of LIMIT 1, this loop adds at most one item.
        while (_stmt.step()) {
          val _item: HistoryDetail
          val _tmpHistory: HistoryEntity = run {
            val _tmpComicId: Long
            _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
            val _tmpChapterId: Long
            _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
            val _tmpCurrentPage: Int
            _tmpCurrentPage = _stmt.getLong(_columnIndexOfCurrentPage).toInt()
            val _tmpTotalPage: Int
            _tmpTotalPage = _stmt.getLong(_columnIndexOfTotalPage).toInt()
            val _tmpTime: Long
            _tmpTime = _stmt.getLong(_columnIndexOfTime)
            val _tmpCloudSync: Int
            _tmpCloudSync = _stmt.getLong(_columnIndexOfCloudSync).toInt()
            HistoryEntity(
              comicId = _tmpComicId,
              chapterId = _tmpChapterId,
              currentPage = _tmpCurrentPage,
              totalPage = _tmpTotalPage,
              time = _tmpTime,
              cloudSync = _tmpCloudSync,
            )
          }
          val _tmpComic: ComicEntity?
          val _key_2: Long
          _key_2 = _stmt.getLong(_columnIndexOfComicId)
          _tmpComic = _collectionComicEntity.get(_key_2)
          val _tmpChapter: ChapterEntity?
          val _key_3: Long
          _key_3 = _stmt.getLong(_columnIndexOfChapterId)
          _tmpChapter = _collectionChapterEntity.get(_key_3)
          _item = HistoryDetail(_tmpHistory,_tmpComic,_tmpChapter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Flow of every history row, newest time first, each paired with its comic and chapter. It emits
   * an empty list when the table is empty and runs again when any of the three watched tables
   * change.
   */
  public override fun getAllHistoryDetailObserver(): Flow<List<HistoryDetail>?> {
    val _sql: String = "SELECT * FROM history_table ORDER BY time DESC"
    return createFlow(__db, true, arrayOf("comic_table", "chapter_table", "history_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfCurrentPage: Int = getColumnIndexOrThrow(_stmt, "current_page")
        val _columnIndexOfTotalPage: Int = getColumnIndexOrThrow(_stmt, "total_page")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfCloudSync: Int = getColumnIndexOrThrow(_stmt, "cloud_sync")
        val _collectionChapterEntity: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        val _collectionComicEntity: LongSparseArray<ComicEntity?> = LongSparseArray<ComicEntity?>()
        // With many rows, this pass collapses repeated comic ids into one key each. Example: five
        // history rows for two comics put two keys in the comic map and five in the chapter map,
        // if the chapters differ.
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfComicId)
          _collectionComicEntity.put(_key, null)
          val _key_1: Long = _stmt.getLong(_columnIndexOfChapterId)
          _collectionChapterEntity.put(_key_1, null)
        }
        _stmt.reset()
        __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection, _collectionComicEntity)
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapterEntity)
        // Items are added in step order, so the emitted list follows the ORDER BY time DESC of the
        // query.
        val _result: MutableList<HistoryDetail> = mutableListOf<HistoryDetail>()
        while (_stmt.step()) {
          val _item: HistoryDetail
          val _tmpHistory: HistoryEntity = run {
            val _tmpComicId: Long
            _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
            val _tmpChapterId: Long
            _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
            val _tmpCurrentPage: Int
            _tmpCurrentPage = _stmt.getLong(_columnIndexOfCurrentPage).toInt()
            val _tmpTotalPage: Int
            _tmpTotalPage = _stmt.getLong(_columnIndexOfTotalPage).toInt()
            val _tmpTime: Long
            _tmpTime = _stmt.getLong(_columnIndexOfTime)
            val _tmpCloudSync: Int
            _tmpCloudSync = _stmt.getLong(_columnIndexOfCloudSync).toInt()
            HistoryEntity(
              comicId = _tmpComicId,
              chapterId = _tmpChapterId,
              currentPage = _tmpCurrentPage,
              totalPage = _tmpTotalPage,
              time = _tmpTime,
              cloudSync = _tmpCloudSync,
            )
          }
          val _tmpComic: ComicEntity?
          val _key_2: Long
          _key_2 = _stmt.getLong(_columnIndexOfComicId)
          _tmpComic = _collectionComicEntity.get(_key_2)
          val _tmpChapter: ChapterEntity?
          val _key_3: Long
          _key_3 = _stmt.getLong(_columnIndexOfChapterId)
          _tmpChapter = _collectionChapterEntity.get(_key_3)
          _item = HistoryDetail(_tmpHistory,_tmpComic,_tmpChapter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking read of the rows whose cloud_sync is 0, newest first, with their comic and chapter,
   * as the set still waiting for sync. After updateCloudSynced sets cloud_sync to 1 for a pair,
   * that pair drops out of this list.
   */
  public override fun getAllHistoryDetailNotSync(): List<HistoryDetail> {
    val _sql: String = "SELECT * FROM history_table WHERE cloud_sync = 0  ORDER BY time DESC"
    // performBlocking runs the block on the calling thread inside a read-only transaction and
    // returns its list directly, empty when nothing matches.
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfCurrentPage: Int = getColumnIndexOrThrow(_stmt, "current_page")
        val _columnIndexOfTotalPage: Int = getColumnIndexOrThrow(_stmt, "total_page")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfCloudSync: Int = getColumnIndexOrThrow(_stmt, "cloud_sync")
        val _collectionChapterEntity: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        val _collectionComicEntity: LongSparseArray<ComicEntity?> = LongSparseArray<ComicEntity?>()
        // The relation maps only hold ids from unsynced rows, so the comic and chapter fetches
        // stay limited to that subset.
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfComicId)
          _collectionComicEntity.put(_key, null)
          val _key_1: Long = _stmt.getLong(_columnIndexOfChapterId)
          _collectionChapterEntity.put(_key_1, null)
        }
        _stmt.reset()
        __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection, _collectionComicEntity)
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapterEntity)
        val _result: MutableList<HistoryDetail> = mutableListOf<HistoryDetail>()
        while (_stmt.step()) {
          val _item: HistoryDetail
          val _tmpHistory: HistoryEntity = run {
            val _tmpComicId: Long
            _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
            val _tmpChapterId: Long
            _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
            val _tmpCurrentPage: Int
            _tmpCurrentPage = _stmt.getLong(_columnIndexOfCurrentPage).toInt()
            val _tmpTotalPage: Int
            _tmpTotalPage = _stmt.getLong(_columnIndexOfTotalPage).toInt()
            val _tmpTime: Long
            _tmpTime = _stmt.getLong(_columnIndexOfTime)
            val _tmpCloudSync: Int
            _tmpCloudSync = _stmt.getLong(_columnIndexOfCloudSync).toInt()
            HistoryEntity(
              comicId = _tmpComicId,
              chapterId = _tmpChapterId,
              currentPage = _tmpCurrentPage,
              totalPage = _tmpTotalPage,
              time = _tmpTime,
              cloudSync = _tmpCloudSync,
            )
          }
          val _tmpComic: ComicEntity?
          val _key_2: Long
          _key_2 = _stmt.getLong(_columnIndexOfComicId)
          _tmpComic = _collectionComicEntity.get(_key_2)
          val _tmpChapter: ChapterEntity?
          val _key_3: Long
          _key_3 = _stmt.getLong(_columnIndexOfChapterId)
          _tmpChapter = _collectionChapterEntity.get(_key_3)
          _item = HistoryDetail(_tmpHistory,_tmpComic,_tmpChapter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking, one-shot form of getAllHistoryDetailObserver: the same query and build, returned as
   * a plain list instead of a flow.
   */
  public override fun getAllHistoryDetail(): List<HistoryDetail> {
    val _sql: String = "SELECT * FROM history_table ORDER BY time DESC"
    return performBlocking(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfCurrentPage: Int = getColumnIndexOrThrow(_stmt, "current_page")
        val _columnIndexOfTotalPage: Int = getColumnIndexOrThrow(_stmt, "total_page")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfCloudSync: Int = getColumnIndexOrThrow(_stmt, "cloud_sync")
        val _collectionChapterEntity: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        val _collectionComicEntity: LongSparseArray<ComicEntity?> = LongSparseArray<ComicEntity?>()
        // All history rows are read twice, once for keys and once for items, so the cost grows
        // with the size of the table.
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfComicId)
          _collectionComicEntity.put(_key, null)
          val _key_1: Long = _stmt.getLong(_columnIndexOfChapterId)
          _collectionChapterEntity.put(_key_1, null)
        }
        _stmt.reset()
        __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection, _collectionComicEntity)
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapterEntity)
        val _result: MutableList<HistoryDetail> = mutableListOf<HistoryDetail>()
        while (_stmt.step()) {
          val _item: HistoryDetail
          val _tmpHistory: HistoryEntity = run {
            val _tmpComicId: Long
            _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
            val _tmpChapterId: Long
            _tmpChapterId = _stmt.getLong(_columnIndexOfChapterId)
            val _tmpCurrentPage: Int
            _tmpCurrentPage = _stmt.getLong(_columnIndexOfCurrentPage).toInt()
            val _tmpTotalPage: Int
            _tmpTotalPage = _stmt.getLong(_columnIndexOfTotalPage).toInt()
            val _tmpTime: Long
            _tmpTime = _stmt.getLong(_columnIndexOfTime)
            val _tmpCloudSync: Int
            _tmpCloudSync = _stmt.getLong(_columnIndexOfCloudSync).toInt()
            HistoryEntity(
              comicId = _tmpComicId,
              chapterId = _tmpChapterId,
              currentPage = _tmpCurrentPage,
              totalPage = _tmpTotalPage,
              time = _tmpTime,
              cloudSync = _tmpCloudSync,
            )
          }
          val _tmpComic: ComicEntity?
          val _key_2: Long
          _key_2 = _stmt.getLong(_columnIndexOfComicId)
          _tmpComic = _collectionComicEntity.get(_key_2)
          val _tmpChapter: ChapterEntity?
          val _key_3: Long
          _key_3 = _stmt.getLong(_columnIndexOfChapterId)
          _tmpChapter = _collectionChapterEntity.get(_key_3)
          _item = HistoryDetail(_tmpHistory,_tmpComic,_tmpChapter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Replaces each null placeholder in the map with the ComicEntity whose id matches the key. Keys
   * with no comic_table row keep their null. An empty map returns at once without preparing a
   * statement.
   */
  private fun __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection: SQLiteConnection, _map: LongSparseArray<ComicEntity?>) {
    if (_map.isEmpty()) {
      return
    }
    // Maps with more than 999 keys are split into chunks of at most 999 by
    // recursiveFetchLongSparseArray, which keeps each IN list within SQLite's usual
    // bound-parameter limit. It calls this method once per chunk and copies the loaded values
    // back. Example: 2500 ids run as chunks of 999, 999 and 502.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`key`,`comic_name`,`alt_comic_names`,`cover`,`web_url`,`comic_source`,`author`,`genres`,`status`,`description`,`view_count`,`follow_count`,`tags`,`latest_chapter_title`,`latest_chapter_release_time`,`nsfw`,`chapter_length`,`sync_last` FROM `comic_table` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    // Appends one ? per key, separated by commas. Example: 3 keys make "IN (?,?,?)".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Keys are bound from index 1 in the map's own key order, matching the placeholder count
      // written above.
      for (i in 0 until _map.size()) {
        val _item: Long = _map.keyAt(i)
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      // getColumnIndex returns -1 instead of throwing when the column is absent. In that case the
      // method returns and every value stays null.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      // Fixed indices follow the position of each name in the SELECT list above. Adding, removing
      // or reordering a column there means renumbering these.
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
        // Only rows whose id is one of the requested keys are stored, so the map never gains ids
        // that the caller did not ask for.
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
          val _tmp: String?
          _tmp = _stmt.getText(_columnIndexOfGenres)
          // Genres are read as nullable text and handed to the converter, so how a NULL value or
          // an empty string turns into the genres field is up to DatabaseConverter.
          val _tmpGenres = __databaseConverter.convertStringToGenres(_tmp)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpViewCount: Long
          _tmpViewCount = _stmt.getLong(_columnIndexOfViewCount)
          val _tmpFollowCount: Long
          _tmpFollowCount = _stmt.getLong(_columnIndexOfFollowCount)
          val _tmpTags: String?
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
          // nsfw is stored as an integer and turned into a Boolean by the converter.
          _tmpNsfw = __databaseConverter.intToBoolean(_tmp_1)
          val _tmpChapterLength: Int
          _tmpChapterLength = _stmt.getLong(_columnIndexOfChapterLength).toInt()
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(_columnIndexOfSyncLast)
          // Column names differ from field names at several points: comic_name becomes title,
          // alt_comic_names becomes altTitles, view_count becomes views, follow_count becomes
          // follows, latest_chapter_release_time becomes latestChapterCreateTime and
          // chapter_length becomes chapterCount.
          _item_1 = ComicEntity(
            id = _tmpId,
            key = _tmpKey_1,
            title = _tmpComicName,
            altTitles = _tmpAltComicNames,
            cover = _tmpCover,
            webUrl = _tmpWebUrl,
            comicSource = _tmpComicSource,
            author = _tmpAuthor,
            genres = _tmpGenres,
            status = _tmpStatus,
            description = _tmpDescription,
            views = _tmpViewCount,
            follows = _tmpFollowCount,
            tags = _tmpTags,
            latestChapterTitle = _tmpLatestChapterTitle,
            latestChapterCreateTime = _tmpLatestChapterReleaseTime,
            isNsfw = _tmpNsfw,
            chapterCount = _tmpChapterLength,
            syncLast = _tmpSyncLast,
          )
          // Overwrites the null placeholder for this id. Ids that never match a row are not
          // touched.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Chapter counterpart of the comic fetch helper: the same early return on an empty map, the same
   * 999-key chunking and placeholder binding, and null left for ids with no chapter_table row.
   */
  private fun __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection: SQLiteConnection, _map: LongSparseArray<ChapterEntity?>) {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Column order in this SELECT fixes the hard-coded indices below, from id at 0 to branch at 8.
    _stringBuilder.append("SELECT `id`,`comic_id`,`title`,`web_url`,`comic_source`,`sync_last`,`order`,`time`,`branch` FROM `chapter_table` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      for (i in 0 until _map.size()) {
        val _item: Long = _map.keyAt(i)
        _stmt.bindLong(_argIndex, _item)
        _argIndex++
      }
      // The -1 check leaves every chapter null if the id column cannot be found in the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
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
        // The key guard restricts writes to the ids this call or chunk was given.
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
          // The order column is read as a double and narrowed to Float, so values that need more
          // than float precision come back rounded.
          _tmpOrder = _stmt.getDouble(_columnIndexOfOrder).toFloat()
          val _tmpTime: Long
          _tmpTime = _stmt.getLong(_columnIndexOfTime)
          val _tmpBranch: String?
          _tmpBranch = _stmt.getText(_columnIndexOfBranch)
          // comic_id maps to storyId and time to createTime. Renaming either side needs this
          // mapping updated.
          _item_1 = ChapterEntity(
            id = _tmpId,
            storyId = _tmpComicId,
            title = _tmpTitle,
            webUrl = _tmpWebUrl,
            comicSource = _tmpComicSource,
            syncLast = _tmpSyncLast,
            order = _tmpOrder,
            createTime = _tmpTime,
            branch = _tmpBranch,
          )
          // Stores the loaded chapter under its id, where the caller's second pass will look it
          // up.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Exposes the converter classes this DAO expects Room to provide.
   */
  public companion object {
    /**
     * Returns an empty list because this class builds its own DatabaseConverter in init instead of
     * receiving one from the database.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
