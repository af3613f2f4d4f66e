/*
 * Stores and reads genres per comic source in genre_table. insertsOrReplace writes through the
 * insert adapter in a write transaction. Every read binds the source, runs a SELECT * and turns
 * the rows into GenreEntity through __readGenres; observeGenresBySource does this again on each
 * change to the table. Genres come back sorted by name, and getGenres leaves out the NSFW ones.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gartevik.ecomic.model.entities.GenreEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO backed by `genre_table`. The readers use the Room constructor of GenreEntity, so
 * repositoryType, which has no column, takes its COMIC default.
 */
@Suppress("UNCHECKED_CAST")
public class GenreDao_Impl(
  __db: RoomDatabase,
) : GenreDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfGenreEntity_1: EntityInsertAdapter<GenreEntity>

  init {
    this.__db = __db
    // Used by insertsOrReplace. A genre whose id is already stored is deleted and written again.
    this.__insertAdapterOfGenreEntity_1 = object : EntityInsertAdapter<GenreEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `genre_table` (`id`,`key`,`name`,`comic_source`,`web_url`,`is_nsfw`,`sync_last`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GenreEntity) {
        // Values are bound by position, starting at 1, in the order of the column list in
        // createQuery. A changed column list must shift these indexes with it.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.key)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.comicSource)
        // web_url is the only nullable column of genre_table.
        val _tmpWebUrl: String? = entity.webUrl
        if (_tmpWebUrl == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpWebUrl)
        }
        // Booleans are stored as 1 or 0, and __readGenres turns them back by testing for non-zero.
        val _tmp: Int = if (entity.isNsfw) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        statement.bindLong(7, entity.syncLast)
      }
    }
  }

  /**
   * The flags after the database are read-only false and in-transaction true, so all entities of
   * one call are written in a single transaction.
   */
  public override suspend fun insertsOrReplace(vararg entities: GenreEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGenreEntity_1.insert(_connection, entities)
  }

  public override suspend fun getGenresWithNsfw(source: String): List<GenreEntity> {
    // Includes NSFW genres; only the source filters the rows.
    val _sql: String = "SELECT * FROM genre_table WHERE comic_source = ? ORDER BY name"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, source)
        __readGenres(_stmt)
      }
    }
  }

  public override suspend fun getGenres(source: String): List<GenreEntity> {
    // The is false test keeps the rows whose is_nsfw holds 0, which is the value bind writes for
    // false.
    val _sql: String =
        "SELECT * FROM genre_table WHERE comic_source = ? AND is_nsfw is false ORDER BY name"
    // Read-only and outside a transaction, since a single SELECT has no other statement it must
    // agree with.
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, source)
        __readGenres(_stmt)
      }
    }
  }

  /**
   * Re-runs the query and emits a fresh list whenever `genre_table` is invalidated.
   */
  public override fun observeGenresBySource(source: String): Flow<List<GenreEntity>> {
    val _sql: String = "SELECT * FROM genre_table WHERE comic_source = ? ORDER BY name"
    return createFlow(__db, false, arrayOf("genre_table")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, source)
        __readGenres(_stmt)
      }
    }
  }

  public override suspend fun getGenre(key: String, source: String): GenreEntity? {
    val _sql: String = "SELECT * FROM genre_table WHERE `key` = ? AND comic_source = ?"
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        // key takes the first placeholder and source the second, matching their order in the WHERE
        // clause.
        _argIndex = 2
        _stmt.bindText(_argIndex, source)
        // An unknown key or source gives null; if several rows matched, only the first is
        // returned.
        __readGenres(_stmt).firstOrNull()
      }
    }
  }

  public override suspend fun clean(source: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM genre_table WHERE comic_source = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, source)
      // One step runs the DELETE, which removes every genre of that source and none of any other
      // source.
      _stmt.step()
    }
  }

  /**
   * Reads every remaining row of a `SELECT *` over genre_table; columns are found by name.
   */
  private fun __readGenres(_stmt: SQLiteStatement): List<GenreEntity> {
    // getColumnIndexOrThrow fails if a column is missing from the result, so a query that selected
    // fewer columns throws here instead of reading wrong data.
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
    val _columnIndexOfWebUrl: Int = getColumnIndexOrThrow(_stmt, "web_url")
    val _columnIndexOfIsNsfw: Int = getColumnIndexOrThrow(_stmt, "is_nsfw")
    val _columnIndexOfSyncLast: Int = getColumnIndexOrThrow(_stmt, "sync_last")
    val _result: MutableList<GenreEntity> = mutableListOf()
    while (_stmt.step()) {
      val _item: GenreEntity
      val _tmpId: Long
      _tmpId = _stmt.getLong(_columnIndexOfId)
      val _tmpKey: String
      _tmpKey = _stmt.getText(_columnIndexOfKey)
      val _tmpName: String
      _tmpName = _stmt.getText(_columnIndexOfName)
      val _tmpComicSource: String
      _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
      val _tmpWebUrl: String?
      if (_stmt.isNull(_columnIndexOfWebUrl)) {
        _tmpWebUrl = null
      } else {
        _tmpWebUrl = _stmt.getText(_columnIndexOfWebUrl)
      }
      val _tmpIsNsfw: Boolean
      // For example, a stored 1 gives true and a stored 0 gives false.
      _tmpIsNsfw = _stmt.getLong(_columnIndexOfIsNsfw).toInt() != 0
      val _tmpSyncLast: Long
      _tmpSyncLast = _stmt.getLong(_columnIndexOfSyncLast)
      // The arguments are positional and must follow the constructor's parameter order.
      _item = GenreEntity(_tmpId,_tmpKey,_tmpName,_tmpComicSource,_tmpWebUrl,_tmpIsNsfw,_tmpSyncLast)
      _result.add(_item)
    }
    return _result
  }

  public companion object {
    /**
     * No type converter is listed, since every column here maps to Long, String or Boolean.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
