/*
 * Implements CatalogDao on Room's connection API, with each public method running its work through
 * performSuspending. The three adapters built in init all bind the same four catalog columns, and
 * they differ only in how a conflicting row is handled: ignore, replace, or update.
 * getComicListByCatalog reads its statement twice. The first pass collects comic ids into a
 * LongSparseArray. The relationship fetcher then fills that array in place with ComicEntity rows,
 * and the second pass pairs each catalog row with its comic. The fetcher splits key sets larger
 * than 999 into recursive batches.
 */
package com.gartevik.ecomic.database.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.gartevik.ecomic.database.DatabaseConverter
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.entities.CatalogAndComicRef
import com.gartevik.ecomic.model.entities.CatalogEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class CatalogDao_Impl(
  __db: RoomDatabase,
) : CatalogDao {
  private val __db: RoomDatabase

  /**
   * Constructed here rather than supplied to the database builder, which is why
   * getRequiredConverters returns an empty list. It turns the stored genres text back into a
   * GenreEntity list.
   */
  private val __databaseConverter: DatabaseConverter = DatabaseConverter()

  private val __insertAdapterOfCatalogEntity: EntityInsertAdapter<CatalogEntity>

  /**
   * Backs inserts: each entity is first tried with a plain INSERT, and if that conflicts the
   * UPDATE below runs instead, so an existing row is changed in place.
   */
  private val __upsertAdapterOfCatalogEntity: EntityUpsertAdapter<CatalogEntity>

  /**
   * Backs insertsOrReplace. SQLite's REPLACE deletes the conflicting row and then inserts a new
   * one, unlike the upsert, which updates the existing row.
   */
  private val __insertAdapterOfCatalogEntity_1: EntityInsertAdapter<CatalogEntity>

  /**
   * Every insert query and bind method lists comic_id, catalog_type, time and comic_source in the
   * same order. A new CatalogEntity column has to be added to every query string and bind method
   * alike.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfCatalogEntity = object : EntityInsertAdapter<CatalogEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `catalog_table` (`comic_id`,`catalog_type`,`time`,`comic_source`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CatalogEntity) {
        statement.bindLong(1, entity.comicId)
        // The enum is stored by its constant name. Renaming a CatalogType constant leaves older
        // rows holding a name that valueOf can no longer read.
        statement.bindText(2, entity.catalogType.name)
        statement.bindLong(3, entity.time)
        statement.bindText(4, entity.comicSource)
      }
    }
    this.__insertAdapterOfCatalogEntity_1 = object : EntityInsertAdapter<CatalogEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `catalog_table` (`comic_id`,`catalog_type`,`time`,`comic_source`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CatalogEntity) {
        statement.bindLong(1, entity.comicId)
        statement.bindText(2, entity.catalogType.name)
        statement.bindLong(3, entity.time)
        statement.bindText(4, entity.comicSource)
      }
    }
    this.__upsertAdapterOfCatalogEntity = EntityUpsertAdapter<CatalogEntity>(object :
        EntityInsertAdapter<CatalogEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `catalog_table` (`comic_id`,`catalog_type`,`time`,`comic_source`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CatalogEntity) {
        statement.bindLong(1, entity.comicId)
        statement.bindText(2, entity.catalogType.name)
        statement.bindLong(3, entity.time)
        statement.bindText(4, entity.comicSource)
      }
    }, object : EntityDeleteOrUpdateAdapter<CatalogEntity>() {
      // The update half of the upsert matches the row by its primary key, comic_id and
      // catalog_type, so only the row for this comic gets these four values.
      protected override fun createQuery(): String =
          "UPDATE `catalog_table` SET `comic_id` = ?,`catalog_type` = ?,`time` = ?,`comic_source` = ? WHERE `comic_id` = ? AND `catalog_type` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CatalogEntity) {
        statement.bindLong(1, entity.comicId)
        statement.bindText(2, entity.catalogType.name)
        statement.bindLong(3, entity.time)
        statement.bindText(4, entity.comicSource)
        // Parameters 5 and 6 repeat the key for the WHERE clause. The key columns are therefore
        // rewritten to the values they already hold, and only time and comic_source actually
        // change.
        statement.bindLong(5, entity.comicId)
        statement.bindText(6, entity.catalogType.name)
      }
    })
  }

  /**
   * The arguments false and true mean a writable connection inside a transaction, so a vararg
   * batch is stored all together or not at all.
   */
  public override suspend fun inserts(vararg list: CatalogEntity) {
    return performSuspending(__db, false, true) { _connection ->
      __upsertAdapterOfCatalogEntity.upsert(_connection, list)
    }
  }

  public override suspend fun insertsOrReplace(vararg entities: CatalogEntity) {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfCatalogEntity_1.insert(_connection, entities)
    }
  }

  public override suspend fun getComicListByCatalog(
    catalogType: CatalogType,
    comicSource: String,
    limit: Int,
  ): List<CatalogAndComicRef> {
    val _sql: String = """
        |
        |        SELECT *
        |        FROM 
        |            catalog_table 
        |        WHERE 
        |            catalog_type = ? AND comic_source = ? 
        |        ORDER BY time DESC LIMIT ?
        |    
        """.trimMargin()
    // Read-only and transactional, so both passes over the statement and the comic lookup see the
    // same database state.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, catalogType.name)
        _argIndex = 2
        _stmt.bindText(_argIndex, comicSource)
        _argIndex = 3
        // SQLite treats a negative LIMIT as no limit. For example, limit = -1 returns every
        // matching row, while limit = 20 returns the 20 rows with the largest time.
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfCatalogType: Int = getColumnIndexOrThrow(_stmt, "catalog_type")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        // First pass collects the comic ids so the related comics are loaded in one query.
        val _collectionComic: LongSparseArray<ComicEntity?> = LongSparseArray<ComicEntity?>()
        // Each key is put with a null placeholder. A comic id that appears more than once becomes
        // one key, so it is fetched only once.
        while (_stmt.step()) {
          val _tmpKey: Long = _stmt.getLong(_columnIndexOfComicId)
          _collectionComic.put(_tmpKey, null)
        }
        // Rewinds the statement so the second loop steps through the same rows again. The three
        // bound parameters stay in place.
        _stmt.reset()
        fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection,
            _collectionComic)
        val _result: MutableList<CatalogAndComicRef> = mutableListOf<CatalogAndComicRef>()
        while (_stmt.step()) {
          val _item: CatalogAndComicRef
          val _tmpCatalog: CatalogEntity
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(_columnIndexOfComicId)
          val _tmpCatalogType: CatalogType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfCatalogType)
          // valueOf throws IllegalArgumentException if the stored text matches no current
          // CatalogType constant, and that failure ends the whole query.
          _tmpCatalogType = CatalogType.valueOf(_tmp)
          val _tmpTime: Long
          _tmpTime = _stmt.getLong(_columnIndexOfTime)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
          _tmpCatalog =
              CatalogEntity(catalogType = _tmpCatalogType, time = _tmpTime, comicId = _tmpComicId, comicSource = _tmpComicSource)
          val _tmpComicNullable: ComicEntity? =
              _collectionComic.get(_stmt.getLong(_columnIndexOfComicId))
          val _tmpComic: ComicEntity
          if (_tmpComicNullable != null) {
            _tmpComic = _tmpComicNullable
          } else {
            // A catalog row whose comic_id has no comic_table row still holds its null
            // placeholder. This throws IllegalStateException instead of returning a partial list.
            error("Relationship item 'comic' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'comic_id' and entityColumn named 'id'.")
          }
          _item = CatalogAndComicRef(catalog = _tmpCatalog, comic = _tmpComic)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private fun fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection:
      SQLiteConnection, _map: LongSparseArray<ComicEntity?>) {
    // No keys means no query. An empty catalog result therefore never reaches comic_table.
    if (_map.isEmpty()) {
      return
    }
    // The cap keeps each IN list within SQLite's host-parameter limit of 999. For example, 2,500
    // ids are split by the helper into smaller maps, and this method runs once for each map.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`key`,`comic_name`,`alt_comic_names`,`cover`,`web_url`,`comic_source`,`author`,`genres`,`status`,`description`,`view_count`,`follow_count`,`tags`,`latest_chapter_title`,`latest_chapter_release_time`,`nsfw`,`chapter_length`,`sync_last` FROM `comic_table` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    // Writes one placeholder per key, for example IN (?,?,?) for three keys. The loop below binds
    // the keys in the map's key order, starting at index 1.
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
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      // If the id column were absent, every map value would stay null, and the caller would then
      // fail on its non-null check for the first row.
      if (_itemKeyIndex == -1) {
        return
      }
      // These fixed positions mirror the column order of the SELECT string above. Reordering that
      // list without changing these indexes would read the wrong columns.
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
        // Only keys requested by the caller are filled, and each fill replaces that key's null
        // placeholder.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: ComicEntity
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
          val _tmpGenres: List<GenreEntity>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfGenres)
          _tmpGenres = __databaseConverter.convertStringToGenres(_tmp)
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
          // latest_chapter_title is the only column checked for NULL. Every other column is read
          // directly as non-null.
          val _tmpLatestChapterTitle: String?
          if (_stmt.isNull(_columnIndexOfLatestChapterTitle)) {
            _tmpLatestChapterTitle = null
          } else {
            _tmpLatestChapterTitle = _stmt.getText(_columnIndexOfLatestChapterTitle)
          }
          val _tmpLatestChapterReleaseTime: Long
          _tmpLatestChapterReleaseTime =
              _stmt.getLong(_columnIndexOfLatestChapterReleaseTime)
          val _tmpNsfw: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfNsfw).toInt()
          // The flag is stored as an integer, so any nonzero value reads as true: 1 gives true and
          // 0 gives false.
          _tmpNsfw = _tmp_1 != 0
          val _tmpChapterLength: Int
          _tmpChapterLength = _stmt.getLong(_columnIndexOfChapterLength).toInt()
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(_columnIndexOfSyncLast)
          _item_1 =
              ComicEntity(id = _tmpId, key = _tmpKey_1, title = _tmpComicName, altTitles = _tmpAltComicNames, cover = _tmpCover, webUrl = _tmpWebUrl, comicSource = _tmpComicSource, author = _tmpAuthor, genres = _tmpGenres, status = _tmpStatus, description = _tmpDescription, views = _tmpViewCount, follows = _tmpFollowCount, tags = _tmpTags, latestChapterTitle = _tmpLatestChapterTitle, latestChapterCreateTime = _tmpLatestChapterReleaseTime, isNsfw = _tmpNsfw, chapterCount = _tmpChapterLength, syncLast = _tmpSyncLast)
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty, because the one converter this class uses is the DatabaseConverter it creates itself.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
