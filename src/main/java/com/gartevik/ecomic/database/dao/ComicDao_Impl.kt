/*
 * Implements ComicDao over a RoomDatabase, mapping ComicEntity objects to and from rows of
 * comic_table. Whole-entity writes go through adapters built once in init. Each adapter pairs an
 * SQL statement with a bind routine that places the entity's 19 fields in one fixed column order.
 * Genres become text through DatabaseConverter and nsfw is stored as an integer. Reads prepare a
 * SELECT, find each column by name, and rebuild a ComicEntity from the first row, or return null
 * when none matches. Each method runs inside performSuspending, which lends it a connection.
 * Counter updates, the id lookup, and the update and delete adapters all match a row by id
 * together with comic_source.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.gartevik.ecomic.database.DatabaseConverter
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class ComicDao_Impl(
  __db: RoomDatabase,
) : ComicDao {
  /**
   * One converter serves the bind routines of the three insert adapters here and both read
   * methods, so text written to the genres column is parsed back by the same instance.
   */
  private val __databaseConverter: DatabaseConverter = DatabaseConverter()

  /**
   * Passed to performSuspending by every method; assigned in init from the constructor parameter
   * of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Insert that skips a row breaking a table constraint, such as a duplicate key, and keeps the
   * stored row as it was.
   */
  private val __insertAdapterOfComicEntity: EntityInsertAdapter<ComicEntity>

  /**
   * Insert that replaces any conflicting stored row with the entity in full; insertsOrReplace uses
   * it.
   */
  private val __insertAdapterOfComicEntity_1: EntityInsertAdapter<ComicEntity>

  /**
   * Delete from ComicDao_Impl3, matching rows by id and comic_source only.
   */
  private val __deleteAdapterOfComicEntity: EntityDeleteOrUpdateAdapter<ComicEntity>

  /**
   * Full-row update from ComicDao_Impl4; a constraint violation undoes only the failing statement.
   */
  private val __updateAdapterOfComicEntity: EntityDeleteOrUpdateAdapter<ComicEntity>

  /**
   * Full-row update from ComicDao_Impl5; a constraint violation rolls back the whole surrounding
   * transaction.
   */
  private val __updateAdapterOfComicEntity_1: EntityDeleteOrUpdateAdapter<ComicEntity>

  /**
   * Upsert: tries the plain INSERT and, on a primary or unique key conflict, runs the
   * ComicDao_Impl7 update on the same entity instead.
   */
  private val __upsertAdapterOfComicEntity: EntityUpsertAdapter<ComicEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfComicEntity = object : EntityInsertAdapter<ComicEntity>() {
      // Nineteen placeholders in the listed column order; bind must fill positions 1 to 19 in
      // exactly this order, or values land in the wrong columns.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `comic_table` (`id`,`key`,`comic_name`,`alt_comic_names`,`cover`,`web_url`,`comic_source`,`author`,`genres`,`status`,`description`,`view_count`,`follow_count`,`tags`,`latest_chapter_title`,`latest_chapter_release_time`,`nsfw`,`chapter_length`,`sync_last`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder indexes are 1-based. Every text column except latest_chapter_title is bound
      // with bindText directly.
      protected override fun bind(statement: SQLiteStatement, entity: ComicEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.key)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.altTitles)
        statement.bindText(5, entity.cover)
        statement.bindText(6, entity.webUrl)
        statement.bindText(7, entity.comicSource)
        statement.bindText(8, entity.author)
        // The genres list is stored as one text value; convertStringToGenres on the read side must
        // accept whatever this produces.
        val _tmp = __databaseConverter.convertGenresToString(entity.genres)
        statement.bindText(9, _tmp)
        statement.bindText(10, entity.status)
        statement.bindText(11, entity.description)
        statement.bindLong(12, entity.views)
        statement.bindLong(13, entity.follows)
        statement.bindText(14, entity.tags)
        val _tmpLatestChapterTitle: String? = entity.latestChapterTitle
        // The only nullable column: a null title is stored as SQL NULL, and reads check isNull for
        // it.
        if (_tmpLatestChapterTitle == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpLatestChapterTitle)
        }
        statement.bindLong(16, entity.latestChapterCreateTime)
        // nsfw is stored as 0/1
        val _tmp_1: Int = if (entity.isNsfw) 1 else 0
        statement.bindLong(17, _tmp_1.toLong())
        // chapterCount is an Int widened to Long for binding; reads narrow it back with toInt.
        statement.bindLong(18, entity.chapterCount.toLong())
        statement.bindLong(19, entity.syncLast)
      }
    }
    this.__insertAdapterOfComicEntity_1 = object : EntityInsertAdapter<ComicEntity>() {
      // OR REPLACE removes the stored row the new one conflicts with before inserting, so stored
      // counters are not kept: a row with follow_count 5 replaced by an entity whose follows is 0
      // ends with 0.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `comic_table` (`id`,`key`,`comic_name`,`alt_comic_names`,`cover`,`web_url`,`comic_source`,`author`,`genres`,`status`,`description`,`view_count`,`follow_count`,`tags`,`latest_chapter_title`,`latest_chapter_release_time`,`nsfw`,`chapter_length`,`sync_last`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ComicEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.key)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.altTitles)
        statement.bindText(5, entity.cover)
        statement.bindText(6, entity.webUrl)
        statement.bindText(7, entity.comicSource)
        statement.bindText(8, entity.author)
        val _tmp = __databaseConverter.convertGenresToString(entity.genres)
        statement.bindText(9, _tmp)
        statement.bindText(10, entity.status)
        statement.bindText(11, entity.description)
        statement.bindLong(12, entity.views)
        statement.bindLong(13, entity.follows)
        statement.bindText(14, entity.tags)
        val _tmpLatestChapterTitle: String? = entity.latestChapterTitle
        if (_tmpLatestChapterTitle == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpLatestChapterTitle)
        }
        statement.bindLong(16, entity.latestChapterCreateTime)
        val _tmp_1: Int = if (entity.isNsfw) 1 else 0
        statement.bindLong(17, _tmp_1.toLong())
        statement.bindLong(18, entity.chapterCount.toLong())
        statement.bindLong(19, entity.syncLast)
      }
    }
    this.__deleteAdapterOfComicEntity = ComicDao_Impl3()
    this.__updateAdapterOfComicEntity = ComicDao_Impl4()
    this.__updateAdapterOfComicEntity_1 = ComicDao_Impl5()
    // This insert has no conflict clause, so a duplicate key raises an error, which
    // EntityUpsertAdapter answers by running the update passed as its second argument.
    this.__upsertAdapterOfComicEntity = EntityUpsertAdapter<ComicEntity>(object : EntityInsertAdapter<ComicEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `comic_table` (`id`,`key`,`comic_name`,`alt_comic_names`,`cover`,`web_url`,`comic_source`,`author`,`genres`,`status`,`description`,`view_count`,`follow_count`,`tags`,`latest_chapter_title`,`latest_chapter_release_time`,`nsfw`,`chapter_length`,`sync_last`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ComicEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.key)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.altTitles)
        statement.bindText(5, entity.cover)
        statement.bindText(6, entity.webUrl)
        statement.bindText(7, entity.comicSource)
        statement.bindText(8, entity.author)
        val _tmp = __databaseConverter.convertGenresToString(entity.genres)
        statement.bindText(9, _tmp)
        statement.bindText(10, entity.status)
        statement.bindText(11, entity.description)
        statement.bindLong(12, entity.views)
        statement.bindLong(13, entity.follows)
        statement.bindText(14, entity.tags)
        val _tmpLatestChapterTitle: String? = entity.latestChapterTitle
        if (_tmpLatestChapterTitle == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpLatestChapterTitle)
        }
        statement.bindLong(16, entity.latestChapterCreateTime)
        val _tmp_1: Int = if (entity.isNsfw) 1 else 0
        statement.bindLong(17, _tmp_1.toLong())
        statement.bindLong(18, entity.chapterCount.toLong())
        statement.bindLong(19, entity.syncLast)
      }
    }, ComicDao_Impl7())
  }

  /**
   * Adds one to follow_count of the row matching id and comic_source in place, without loading the
   * entity; when no row matches, nothing changes and no error is raised.
   */
  override suspend fun increaseFollows(comicSource: String, id: Long) {
    val _stmtTest = "UPDATE comic_table SET follow_count = follow_count + 1 WHERE id = ? AND comic_source = ?"
    // The arguments false, true ask for a writable connection with a transaction around the block.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_stmtTest)
      try {
        var _argIndex = 1
        // id is bound first because the WHERE clause names id before comic_source, even though the
        // parameters arrive in the other order.
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindText(_argIndex, comicSource)
        // An UPDATE yields no rows, so one step runs it to completion.
        _stmt.step()
      } finally {
        // Closing in finally releases the prepared statement even when binding or stepping throws.
        _stmt.close()
      }
    }
  }

  override suspend fun increaseViewer(comicSource: String, id: Long) {
    val _stmtTest = "UPDATE comic_table SET view_count = view_count + 1 WHERE id = ? AND comic_source = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt = _connection.prepare(_stmtTest)
      try {
        var _argIndex = 1
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindText(_argIndex, comicSource)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Loads a comic by id and comic_source. The query has no LIMIT, but only one step is taken, so
   * only the first matching row becomes an entity.
   */
  override suspend fun getComic(comicSource: String, id: Long): ComicEntity? {
    val _lambda = blk@{ _connection: SQLiteConnection ->
      val _sql = "SELECT * FROM comic_table WHERE id = ? AND comic_source = ?"

      val _stmt = _connection.prepare(_sql)
      try {
        var _argIndex = 1
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindText(_argIndex, comicSource)

        // Indexes are found by name after prepare and before step, so the SELECT * column order
        // does not matter; a missing column throws before any row is read.
        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKey = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "comic_name")
        val _columnIndexOfAltTitles = getColumnIndexOrThrow(_stmt, "alt_comic_names")
        val _columnIndexOfCover = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfWebUrl = getColumnIndexOrThrow(_stmt, "web_url")
        val _columnIndexOfComicSource = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfAuthor = getColumnIndexOrThrow(_stmt, "author")
        val _columnIndexOfGenres = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfViews = getColumnIndexOrThrow(_stmt, "view_count")
        val _columnIndexOfFollows = getColumnIndexOrThrow(_stmt, "follow_count")
        val _columnIndexOfTags = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfLatestChapterTitle = getColumnIndexOrThrow(_stmt, "latest_chapter_title")
        val _columnIndexOfLatestChapterCreateTime = getColumnIndexOrThrow(_stmt, "latest_chapter_release_time")
        val _columnIndexOfIsNsfw = getColumnIndexOrThrow(_stmt, "nsfw")
        val _columnIndexOfChapterCount = getColumnIndexOrThrow(_stmt, "chapter_length")
        val _columnIndexOfSyncLast = getColumnIndexOrThrow(_stmt, "sync_last")
        // A step returning false means no matching row, which yields null rather than an
        // exception.
        val _result: ComicEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpAltTitles: String
          _tmpAltTitles = _stmt.getText(_columnIndexOfAltTitles)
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
          // Genres text is parsed back into a List<GenreEntity> by the converter that wrote it.
          _tmpGenres = __databaseConverter.convertStringToGenres(_tmp)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpViews: Long
          _tmpViews = _stmt.getLong(_columnIndexOfViews)
          val _tmpFollows: Long
          _tmpFollows = _stmt.getLong(_columnIndexOfFollows)
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          // latest_chapter_title is the one column checked for NULL; the other text columns are
          // read directly with getText.
          val _tmpLatestChapterTitle: String?
          if (_stmt.isNull(_columnIndexOfLatestChapterTitle)) {
            _tmpLatestChapterTitle = null
          } else {
            _tmpLatestChapterTitle = _stmt.getText(_columnIndexOfLatestChapterTitle)
          }
          val _tmpLatestChapterCreateTime: Long
          _tmpLatestChapterCreateTime = _stmt.getLong(_columnIndexOfLatestChapterCreateTime)
          val _tmpIsNsfw: Boolean
          val _tmp_1: Int
          // Any nonzero value reads as true, so 0 gives false while 1 or 2 give true.
          _tmp_1 = _stmt.getLong(_columnIndexOfIsNsfw).toInt()
          _tmpIsNsfw = _tmp_1 != 0
          val _tmpChapterCount: Int
          // chapter_length is read as a 64-bit integer and narrowed with toInt, so only values
          // within Int range come back unchanged.
          _tmpChapterCount = _stmt.getLong(_columnIndexOfChapterCount).toInt()
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(_columnIndexOfSyncLast)
          _result =
              ComicEntity(_tmpId,_tmpKey,_tmpTitle,_tmpAltTitles,_tmpCover,_tmpWebUrl,_tmpComicSource,_tmpAuthor,_tmpGenres,_tmpStatus,_tmpDescription,_tmpViews,_tmpFollows,_tmpTags,_tmpLatestChapterTitle,_tmpLatestChapterCreateTime,_tmpIsNsfw,_tmpChapterCount,_tmpSyncLast)
        } else {
          _result = null
        }
        return@blk _result
      } finally {
        _stmt.close()
      }
    }
    // The arguments true, false ask for a read-only connection with no transaction.
    return performSuspending(__db, true, false, _lambda)
  }

  /**
   * Looks up by comic_source and key instead of id. LIMIT 1 caps the result at one row, and no
   * match returns null.
   */
  override suspend fun getComicByKey(comicSource: String, key: String): ComicEntity? {
    val _lambda = blk@{ _connection: SQLiteConnection ->
      val _sql = "SELECT * FROM comic_table WHERE comic_source = ? AND `key` = ? LIMIT 1"

      val _stmt = _connection.prepare(_sql)
      try {
        var _argIndex = 1
        // Here comic_source is bound first, matching its place in this WHERE clause.
        _stmt.bindText(_argIndex, comicSource)
        _argIndex = 2
        _stmt.bindText(_argIndex, key)

        val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKey = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "comic_name")
        val _columnIndexOfAltTitles = getColumnIndexOrThrow(_stmt, "alt_comic_names")
        val _columnIndexOfCover = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfWebUrl = getColumnIndexOrThrow(_stmt, "web_url")
        val _columnIndexOfComicSource = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfAuthor = getColumnIndexOrThrow(_stmt, "author")
        val _columnIndexOfGenres = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfStatus = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfViews = getColumnIndexOrThrow(_stmt, "view_count")
        val _columnIndexOfFollows = getColumnIndexOrThrow(_stmt, "follow_count")
        val _columnIndexOfTags = getColumnIndexOrThrow(_stmt, "tags")
        val _columnIndexOfLatestChapterTitle = getColumnIndexOrThrow(_stmt, "latest_chapter_title")
        val _columnIndexOfLatestChapterCreateTime = getColumnIndexOrThrow(_stmt, "latest_chapter_release_time")
        val _columnIndexOfIsNsfw = getColumnIndexOrThrow(_stmt, "nsfw")
        val _columnIndexOfChapterCount = getColumnIndexOrThrow(_stmt, "chapter_length")
        val _columnIndexOfSyncLast = getColumnIndexOrThrow(_stmt, "sync_last")
        val _result: ComicEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfKey)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpAltTitles: String
          _tmpAltTitles = _stmt.getText(_columnIndexOfAltTitles)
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
          val _tmpViews: Long
          _tmpViews = _stmt.getLong(_columnIndexOfViews)
          val _tmpFollows: Long
          _tmpFollows = _stmt.getLong(_columnIndexOfFollows)
          val _tmpTags: String
          _tmpTags = _stmt.getText(_columnIndexOfTags)
          val _tmpLatestChapterTitle: String?
          if (_stmt.isNull(_columnIndexOfLatestChapterTitle)) {
            _tmpLatestChapterTitle = null
          } else {
            _tmpLatestChapterTitle = _stmt.getText(_columnIndexOfLatestChapterTitle)
          }
          val _tmpLatestChapterCreateTime: Long
          _tmpLatestChapterCreateTime = _stmt.getLong(_columnIndexOfLatestChapterCreateTime)
          val _tmpIsNsfw: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsNsfw).toInt()
          _tmpIsNsfw = _tmp_1 != 0
          val _tmpChapterCount: Int
          _tmpChapterCount = _stmt.getLong(_columnIndexOfChapterCount).toInt()
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(_columnIndexOfSyncLast)
          _result =
              ComicEntity(_tmpId,_tmpKey,_tmpTitle,_tmpAltTitles,_tmpCover,_tmpWebUrl,_tmpComicSource,_tmpAuthor,_tmpGenres,_tmpStatus,_tmpDescription,_tmpViews,_tmpFollows,_tmpTags,_tmpLatestChapterTitle,_tmpLatestChapterCreateTime,_tmpIsNsfw,_tmpChapterCount,_tmpSyncLast)
        } else {
          _result = null
        }
        return@blk _result
      } finally {
        _stmt.close()
      }
    }
    return performSuspending(__db, true, false, _lambda)
  }

  /**
   * Writes all given comics with the replacing insert inside one transaction, each conflicting
   * stored row replaced in full; a call with no comics writes nothing.
   */
  public override suspend fun insertsOrReplace(vararg comics: ComicEntity) {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfComicEntity_1.insert(_connection, comics)
    }
  }

  /**
   * Reports no converter classes to be supplied from outside, since DatabaseConverter is built
   * directly in the field above.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
