/*
 * Implements ChapterDao over chapter_table with SQL run on a RoomDatabase connection. Two insert
 * adapters built once in init handle batch writes, one statement clears a comic's chapters, and a
 * set of queries map rows back into ChapterEntity. Writes and one-shot reads go through
 * performSuspending: writes run in a writable transaction, and reads run read-only without one.
 * The observing query goes through createFlow instead, which runs the same SELECT again whenever
 * chapter_table is reported changed. Every read maps columns by name with getColumnIndexOrThrow,
 * and the order column round-trips a Float through a SQLite double.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Holds one database and two insert adapters for its whole lifetime; each method prepares its own
 * statement and closes it with use, so no statement is shared between calls.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "ArrayInDataClass", "RemoveRedundantQualifierName")
public class ChapterDao_Impl(
  __db: RoomDatabase,
) : ChapterDao {
  /**
   * Every statement in this class is prepared on a connection obtained from this database.
   */
  private val __db: RoomDatabase

  /**
   * Adapter behind inserts: a row that would break a uniqueness constraint of chapter_table is
   * skipped, and the stored row is left unchanged.
   */
  private val __insertAdapterOfChapterEntity: EntityInsertAdapter<ChapterEntity>

  /**
   * Adapter behind insertsOrReplace: on the same conflict, SQLite deletes the clashing row and
   * writes the new one, so every column takes the incoming values.
   */
  private val __insertAdapterOfChapterEntity_1: EntityInsertAdapter<ChapterEntity>
  /**
   * Both adapters are assigned here, before any method can run, and differ only in the conflict
   * clause of their SQL.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfChapterEntity = object : EntityInsertAdapter<ChapterEntity>() {
      // All nine columns are listed, including id, so the entity's id is written exactly as given.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `chapter_table` (`id`,`comic_id`,`title`,`web_url`,`comic_source`,`sync_last`,`order`,`time`,`branch`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Placeholders are filled 1 to 9 in the column order of the INSERT text; storyId goes to
      // comic_id and createTime to time, so a renamed column must change both the SQL and this
      // mapping.
      protected override fun bind(statement: SQLiteStatement, entity: ChapterEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.storyId)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.webUrl)
        statement.bindText(5, entity.comicSource)
        statement.bindLong(6, entity.syncLast)
        // order is a Float stored as a SQLite double; widening to Double is exact, so 2.1f is
        // written as 2.0999999046325684 and reads back as 2.1f after toFloat.
        statement.bindDouble(7, entity.order.toDouble())
        statement.bindLong(8, entity.createTime)
        statement.bindText(9, entity.branch)
      }
    }
    this.__insertAdapterOfChapterEntity_1 = object : EntityInsertAdapter<ChapterEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `chapter_table` (`id`,`comic_id`,`title`,`web_url`,`comic_source`,`sync_last`,`order`,`time`,`branch`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Same binding as the ignore adapter; the two must stay in step with each other and with the
      // column list.
      protected override fun bind(statement: SQLiteStatement, entity: ChapterEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.storyId)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.webUrl)
        statement.bindText(5, entity.comicSource)
        statement.bindLong(6, entity.syncLast)
        statement.bindDouble(7, entity.order.toDouble())
        statement.bindLong(8, entity.createTime)
        statement.bindText(9, entity.branch)
      }
    }
  }

  /**
   * Runs as a writable transaction; a single step executes the DELETE, and a comic with no
   * chapters simply removes nothing.
   */
  public override suspend fun deleteChapters(storyId: Long): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM chapter_table WHERE comic_id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, storyId)
      _stmt.step()
    }
  }

  /**
   * Each entity is bound and inserted in turn inside one transaction, so a failure part way rolls
   * back the earlier rows of the same call; an empty call writes nothing.
   */
  public override suspend fun inserts(vararg chapters: ChapterEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfChapterEntity.insert(_connection, chapters)
  }

  /**
   * Conflicting rows are replaced rather than kept, and the whole batch runs in one transaction as
   * in inserts.
   */
  public override suspend fun insertsOrReplace(vararg chapters: ChapterEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    this@ChapterDao_Impl.__insertAdapterOfChapterEntity_1.insert(_connection, chapters)
  }

  /**
   * The returned Flow does no work until it is collected; each time a write through this database
   * invalidates chapter_table, the query runs again and emits a fresh list, which is empty for a
   * comic with no chapters.
   */
  public override fun observerChaptersSortByOrder(comicId: Long): Flow<List<ChapterEntity>> {
    // order is quoted with backticks because it is an SQL keyword; rows with equal order come back
    // in no defined order.
    val _sql: String = "SELECT * FROM chapter_table WHERE comic_id = ? ORDER BY `order`"
    return createFlow(__db, false, arrayOf("chapter_table")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, comicId)
        // Indices are looked up by name, so the table's physical column order does not matter; a
        // missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStoryId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfWebUrl: Int = getColumnIndexOrThrow(_stmt, "web_url")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfSyncLast: Int = getColumnIndexOrThrow(_stmt, "sync_last")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _result: MutableList<ChapterEntity> = mutableListOf()
        // step returns false once the rows run out, which ends the loop; each row builds a new
        // ChapterEntity in constructor parameter order.
        while (_stmt.step()) {
          val _item: ChapterEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStoryId: Long
          _tmpStoryId = _stmt.getLong(_columnIndexOfStoryId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpWebUrl: String
          _tmpWebUrl = _stmt.getText(_columnIndexOfWebUrl)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(_columnIndexOfSyncLast)
          val _tmpOrder: Float
          // Reverses the Double widening used when binding, giving back the stored Float.
          _tmpOrder = _stmt.getDouble(_columnIndexOfOrder).toFloat()
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(_columnIndexOfBranch)
          _item =
              ChapterEntity(_tmpId,_tmpStoryId,_tmpTitle,_tmpWebUrl,_tmpComicSource,_tmpSyncLast,_tmpOrder,_tmpCreateTime,_tmpBranch)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Same query and row mapping as the observing version, run once in a read-only block without a
   * transaction.
   */
  public override suspend fun getChaptersSortByOrder(comicId: Long): List<ChapterEntity> {
    val _sql: String = "SELECT * FROM chapter_table WHERE comic_id = ? ORDER BY `order`"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, comicId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStoryId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfWebUrl: Int = getColumnIndexOrThrow(_stmt, "web_url")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfSyncLast: Int = getColumnIndexOrThrow(_stmt, "sync_last")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _result: MutableList<ChapterEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChapterEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStoryId: Long
          _tmpStoryId = _stmt.getLong(_columnIndexOfStoryId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpWebUrl: String
          _tmpWebUrl = _stmt.getText(_columnIndexOfWebUrl)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(_columnIndexOfSyncLast)
          val _tmpOrder: Float
          _tmpOrder = _stmt.getDouble(_columnIndexOfOrder).toFloat()
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(_columnIndexOfBranch)
          _item =
              ChapterEntity(_tmpId,_tmpStoryId,_tmpTitle,_tmpWebUrl,_tmpComicSource,_tmpSyncLast,_tmpOrder,_tmpCreateTime,_tmpBranch)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Ascending order with LIMIT 1 yields the chapter with the smallest order value; the result is
   * null when the comic has no chapters.
   */
  public override suspend fun getLatestChapterSortByOrder(comicId: Long): ChapterEntity? {
    val _sql: String =
        "SELECT * FROM chapter_table WHERE comic_id = ? ORDER BY `order` LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, comicId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStoryId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfWebUrl: Int = getColumnIndexOrThrow(_stmt, "web_url")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfSyncLast: Int = getColumnIndexOrThrow(_stmt, "sync_last")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        // At most one row is read; when there is no row, the result is null rather than an
        // exception.
        val _result: ChapterEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStoryId: Long
          _tmpStoryId = _stmt.getLong(_columnIndexOfStoryId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpWebUrl: String
          _tmpWebUrl = _stmt.getText(_columnIndexOfWebUrl)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(_columnIndexOfSyncLast)
          val _tmpOrder: Float
          _tmpOrder = _stmt.getDouble(_columnIndexOfOrder).toFloat()
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(_columnIndexOfBranch)
          _result =
              ChapterEntity(_tmpId,_tmpStoryId,_tmpTitle,_tmpWebUrl,_tmpComicSource,_tmpSyncLast,_tmpOrder,_tmpCreateTime,_tmpBranch)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  /**
   * Placeholder 1 is comic_id and 2 is web_url, so storyId binds first even though url is the
   * first parameter. The URL must match exactly, and with several matches the first row SQLite
   * returns is used, since there is no ORDER BY.
   */
  public override suspend fun getChapterByUrl(url: String, storyId: Long): ChapterEntity? {
    val _sql: String = "SELECT * FROM chapter_table WHERE comic_id = ? AND web_url = ?"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, storyId)
        _argIndex = 2
        _stmt.bindText(_argIndex, url)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStoryId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfWebUrl: Int = getColumnIndexOrThrow(_stmt, "web_url")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfSyncLast: Int = getColumnIndexOrThrow(_stmt, "sync_last")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _result: ChapterEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStoryId: Long
          _tmpStoryId = _stmt.getLong(_columnIndexOfStoryId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpWebUrl: String
          _tmpWebUrl = _stmt.getText(_columnIndexOfWebUrl)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(_columnIndexOfSyncLast)
          val _tmpOrder: Float
          _tmpOrder = _stmt.getDouble(_columnIndexOfOrder).toFloat()
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(_columnIndexOfBranch)
          _result =
              ChapterEntity(_tmpId,_tmpStoryId,_tmpTitle,_tmpWebUrl,_tmpComicSource,_tmpSyncLast,_tmpOrder,_tmpCreateTime,_tmpBranch)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  /**
   * Both ids must match, so a chapter id stored under another comic yields null.
   */
  public override suspend fun getChapter(comicId: Long, chapterId: Long): ChapterEntity? {
    val _sql: String = "SELECT * FROM chapter_table WHERE comic_id = ? AND id = ?"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, comicId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, chapterId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStoryId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfWebUrl: Int = getColumnIndexOrThrow(_stmt, "web_url")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfSyncLast: Int = getColumnIndexOrThrow(_stmt, "sync_last")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _result: ChapterEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStoryId: Long
          _tmpStoryId = _stmt.getLong(_columnIndexOfStoryId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpWebUrl: String
          _tmpWebUrl = _stmt.getText(_columnIndexOfWebUrl)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(_columnIndexOfSyncLast)
          val _tmpOrder: Float
          _tmpOrder = _stmt.getDouble(_columnIndexOfOrder).toFloat()
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(_columnIndexOfBranch)
          _result =
              ChapterEntity(_tmpId,_tmpStoryId,_tmpTitle,_tmpWebUrl,_tmpComicSource,_tmpSyncLast,_tmpOrder,_tmpCreateTime,_tmpBranch)
        } else {
          _result = null
        }
        _result
      }
    }
  }

  /**
   * Empty because every column maps directly to Long, String or Double, so no type converter is
   * needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
