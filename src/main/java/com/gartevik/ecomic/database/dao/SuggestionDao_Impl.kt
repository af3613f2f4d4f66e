/*
 * Stores suggested comics per comic source and reads them back joined with their details and
 * chapters. getSuggestions scans the suggestion rows twice over one statement. The first pass
 * gathers comic ids as keys of two LongSparseArray maps, and the two fetch methods fill those maps
 * with one IN query each. The second pass pairs each suggestion with its detail and its chapter
 * list into a SuggestionRef. Writes replace on conflict, and clearing drops a whole source.
 */
package com.gartevik.ecomic.database.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.gartevik.ecomic.database.DatabaseConverter
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.SuggestionEntity
import com.gartevik.ecomic.model.entities.SuggestionRef
import kotlin.reflect.KClass

/**
 * Room DAO backed by `suggestion_table`; each suggestion is read with the comic detail whose id is
 * its comic_id and with that comic's chapters.
 */
@Suppress("UNCHECKED_CAST")
public class SuggestionDao_Impl(
  __db: RoomDatabase,
) : SuggestionDao {
  private val __db: RoomDatabase

  /**
   * Turns the genres text column of comic_detail_table into the entity's genres while details are
   * read.
   */
  private val __databaseConverter: DatabaseConverter = DatabaseConverter()

  private val __insertAdapterOfSuggestionEntity_1: EntityInsertAdapter<SuggestionEntity>

  init {
    this.__db = __db
    // Used by insertsOrReplace. A comic already suggested is deleted and written again.
    this.__insertAdapterOfSuggestionEntity_1 = object : EntityInsertAdapter<SuggestionEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `suggestion_table` (`comic_id`,`chapter_count`,`comic_source`,`shown`,`create_time`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SuggestionEntity) {
        statement.bindLong(1, entity.comicId)
        // chapterCount is an Int widened to Long for binding; getSuggestions narrows it back with
        // toInt.
        statement.bindLong(2, entity.chapterCount.toLong())
        statement.bindText(3, entity.comicSource)
        // shown is stored as 1 or 0 and is read back as true for any non-zero value.
        val _tmp: Int = if (entity.shown) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        statement.bindLong(5, entity.createTime)
      }
    }
  }

  /**
   * A write that runs in one transaction for all entities of the call.
   */
  public override suspend fun insertsOrReplace(vararg entities: SuggestionEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSuggestionEntity_1.insert(_connection, entities)
  }

  public override suspend fun clearSuggestions(comicSource: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM suggestion_table WHERE comic_source = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, comicSource)
      // The single step runs the DELETE for every suggestion of that source.
      _stmt.step()
    }
  }

  /**
   * Read-only inside a transaction, so the suggestions and their details and chapters come from
   * one consistent state.
   */
  public override suspend fun getSuggestions(comicSource: String): List<SuggestionRef> {
    // Newest first: a row with create_time 200 comes before a row with 100.
    val _sql: String = "SELECT * FROM suggestion_table WHERE comic_source = ? ORDER BY create_time DESC"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, comicSource)
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfChapterCount: Int = getColumnIndexOrThrow(_stmt, "chapter_count")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfShown: Int = getColumnIndexOrThrow(_stmt, "shown")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "create_time")
        // First pass collects the comic ids so details and chapters are loaded in one query each.
        val _collectionComicDetail: LongSparseArray<ComicDetailEntity?> =
            LongSparseArray<ComicDetailEntity?>()
        val _collectionChapters: LongSparseArray<MutableList<ChapterEntity>> =
            LongSparseArray<MutableList<ChapterEntity>>()
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfComicId)
          // The detail map starts with null for each id. A comic id seen twice keeps a single
          // entry and a single chapter list.
          _collectionComicDetail.put(_tmpKey, null)
          if (!_collectionChapters.containsKey(_tmpKey)) {
            _collectionChapters.put(_tmpKey, ArrayList<ChapterEntity>())
          }
        }
        // Rewinds the statement to its first row for the second pass. The bound source stays
        // bound, so the same rows come back.
        _stmt.reset()
        // Both fetches run before any SuggestionRef is built, because the second pass only reads
        // from the filled maps.
        __fetchRelationshipcomicDetailTableAscomGartevikEcomicModelEntitiesComicDetailEntity(_connection,
            _collectionComicDetail)
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection,
            _collectionChapters)
        val _result: MutableList<SuggestionRef> = mutableListOf()
        while (_stmt.step()) {
          val _tmpSuggestion: SuggestionEntity
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
          val _tmpChapterCount: Int
          _tmpChapterCount = _stmt.getLong(_columnIndexOfChapterCount).toInt()
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
          val _tmpShown: Boolean
          _tmpShown = _stmt.getLong(_columnIndexOfShown).toInt() != 0
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          _tmpSuggestion = SuggestionEntity(_tmpComicId,_tmpChapterCount,_tmpComicSource,_tmpShown,_tmpCreateTime)
          // Null here means that no detail row matched the comic id, which fails the whole call
          // with the error below.
          val _tmpComicDetail: ComicDetailEntity? = _collectionComicDetail.get(_tmpComicId)
          if (_tmpComicDetail == null) {
            // Every suggestion must have a comic_detail_table row whose id equals its comic_id.
            error("Relationship item 'comicDetail' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'comic_id' and entityColumn named 'id'.")
          }
          // Never null, since the first pass gave every id a list; a comic with no chapter rows
          // gets an empty list.
          val _tmpChaptersCollection: MutableList<ChapterEntity> =
              checkNotNull(_collectionChapters.get(_tmpComicId))
          _result.add(SuggestionRef(_tmpSuggestion,_tmpComicDetail,_tmpChaptersCollection))
        }
        _result
      } finally {
        // Closed in finally, so the statement is released even when the error above is thrown.
        _stmt.close()
      }
    }
  }

  /**
   * Fills the map's values in place. Each key whose id is found in comic_detail_table gets its
   * entity, and ids with no row stay null.
   */
  private fun __fetchRelationshipcomicDetailTableAscomGartevikEcomicModelEntitiesComicDetailEntity(_connection: SQLiteConnection, _map: LongSparseArray<ComicDetailEntity?>) {
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in batches to stay under the bind-argument limit.
    if (_map.size() > 999) {
      // recursiveFetchLongSparseArray splits the keys into smaller maps, calls this method on each
      // one and copies the results into _map. false marks a single entity per key rather than a
      // list.
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        __fetchRelationshipcomicDetailTableAscomGartevikEcomicModelEntitiesComicDetailEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Names the columns instead of using *, so the fixed getLong and getText positions below stay
    // valid whatever column order the table has.
    _stringBuilder.append("SELECT `id`,`key`,`name`,`alt_comic_names`,`cover`,`author`,`genres`,`status`,`description`,`web_url`,`comic_source`,`view_count`,`follow_count`,`nsfw`,`time_update`,`chapter_length`,`sync_last` FROM `comic_detail_table` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    // Adds one ? per key, joined by commas: three keys give "?,?,?".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Keys are bound in the map's index order, from argument 1 upward, one per placeholder.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      // -1 means there is no id column; id is in the SELECT list, so the loop below is reached.
      if (_itemKeyIndex == -1) {
        return
      }
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        // Only requested ids are stored, so a returned row for any other key is skipped.
        if (_map.containsKey(_tmpKey)) {
          // Fixed positions follow the column order of the SELECT list above.
          val _item_1: ComicDetailEntity = ComicDetailEntity(
            id = _stmt.getLong(0),
            key = _stmt.getText(1),
            title = _stmt.getText(2),
            altTitles = _stmt.getText(3),
            cover = _stmt.getText(4),
            author = _stmt.getText(5),
            genres = __databaseConverter.convertStringToGenres(_stmt.getText(6)),
            status = _stmt.getText(7),
            description = _stmt.getText(8),
            webUrl = _stmt.getText(9),
            comicSource = _stmt.getText(10),
            views = _stmt.getLong(11),
            follows = _stmt.getLong(12),
            isNsfw = _stmt.getLong(13).toInt() != 0,
            latestChapterCreateTime = _stmt.getLong(14),
            chapterCount = _stmt.getLong(15).toInt(),
            syncLast = _stmt.getLong(16),
          )
          // Replaces the null placeholder that getSuggestions put for this id.
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Uses the same batching and binding as the detail fetch, but reads chapter_table by comic_id.
   * true tells the batch helper that each key holds a list, and each matching row is appended to
   * its comic's list.
   */
  private fun __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<ChapterEntity>>) {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`comic_id`,`title`,`web_url`,`comic_source`,`sync_last`,`order`,`time`,`branch` FROM `chapter_table` WHERE `comic_id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "comic_id")
      if (_itemKeyIndex == -1) {
        return
      }
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        // A row's comic id picks its list; rows for an id that is not in the map are skipped.
        val _tmpRelation: MutableList<ChapterEntity>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          // Positions follow the SELECT list. order is read as a double and narrowed to Float,
          // time is read as Long and branch as text.
          val _item_1: ChapterEntity = ChapterEntity(_stmt.getLong(0),_stmt.getLong(1),_stmt.getText(2),_stmt.getText(3),_stmt.getText(4),_stmt.getLong(5),_stmt.getDouble(6).toFloat(),_stmt.getLong(7),_stmt.getText(8))
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Lists no converter for the database to supply; DatabaseConverter is built in this class with
   * its no-argument constructor.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
