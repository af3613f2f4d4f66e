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
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ChapterAndDownloadRef
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicAndDownloadRef
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.DownloadChapterEntity
import com.gartevik.ecomic.model.entities.GenreEntity

import javax.annotation.processing.Generated

import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Generated("androidx.room.RoomProcessor")
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class DownloadChapterDao_Impl(
  __db: RoomDatabase,
) : DownloadChapterDao {
  private val __databaseConverter: DatabaseConverter = DatabaseConverter()

  private val __db: RoomDatabase

   val __insertAdapterOfDownloadChapterEntity: EntityInsertAdapter<DownloadChapterEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfDownloadChapterEntity = object : EntityInsertAdapter<DownloadChapterEntity>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `download_chapter_table` (`chapter_id`,`comic_id`,`status`,`session`,`comic_source`,`branch`,`type`,`order`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DownloadChapterEntity) {
        statement.bindLong(index = 1, value = entity.chapterId)
        statement.bindLong(index = 2, value = entity.comicId)
        val _tmpStatus: String = __databaseConverter.convertDownloadStatusToString(entity.status)
        statement.bindText(index = 3, value = _tmpStatus)
        statement.bindLong(index = 4, value = entity.session)
        statement.bindText(index = 5, value = entity.comicSource)
        statement.bindText(index = 6, value = entity.branch)
        statement.bindLong(index = 7, value = entity.type.toLong())
        statement.bindDouble(index = 8, value = entity.order.toDouble())
      }
    }
    // The remaining adapters are built but not kept.
    object : EntityInsertAdapter<DownloadChapterEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `download_chapter_table` (`chapter_id`,`comic_id`,`status`,`session`,`comic_source`,`branch`,`type`,`order`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DownloadChapterEntity) {
        statement.bindLong(index = 1, value = entity.chapterId)
        statement.bindLong(index = 2, value = entity.comicId)
        val _tmpStatus: String = __databaseConverter.convertDownloadStatusToString(entity.status)
        statement.bindText(index = 3, value = _tmpStatus)
        statement.bindLong(index = 4, value = entity.session)
        statement.bindText(index = 5, value = entity.comicSource)
        statement.bindText(index = 6, value = entity.branch)
        statement.bindLong(index = 7, value = entity.type.toLong())
        statement.bindDouble(index = 8, value = entity.order.toDouble())
      }
    }
    object : EntityDeleteOrUpdateAdapter<DownloadChapterEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `download_chapter_table` WHERE `chapter_id` = ? AND `comic_id` = ? AND `session` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DownloadChapterEntity) {
        statement.bindLong(index = 1, value = entity.chapterId)
        statement.bindLong(index = 2, value = entity.comicId)
        statement.bindLong(index = 3, value = entity.session)
      }
    }
    object : EntityDeleteOrUpdateAdapter<DownloadChapterEntity>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `download_chapter_table` SET `chapter_id` = ?,`comic_id` = ?,`status` = ?,`session` = ?,`comic_source` = ?,`branch` = ?,`type` = ?,`order` = ? WHERE `chapter_id` = ? AND `comic_id` = ? AND `session` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DownloadChapterEntity) {
        statement.bindLong(index = 1, value = entity.chapterId)
        statement.bindLong(index = 2, value = entity.comicId)
        val _tmpStatus: String = __databaseConverter.convertDownloadStatusToString(entity.status)
        statement.bindText(index = 3, value = _tmpStatus)
        statement.bindLong(index = 4, value = entity.session)
        statement.bindText(index = 5, value = entity.comicSource)
        statement.bindText(index = 6, value = entity.branch)
        statement.bindLong(index = 7, value = entity.type.toLong())
        statement.bindDouble(index = 8, value = entity.order.toDouble())
        statement.bindLong(index = 9, value = entity.chapterId)
        statement.bindLong(index = 10, value = entity.comicId)
        statement.bindLong(index = 11, value = entity.session)
      }
    }
    object : EntityDeleteOrUpdateAdapter<DownloadChapterEntity>() {
      protected override fun createQuery(): String = "UPDATE `download_chapter_table` SET `chapter_id` = ?,`comic_id` = ?,`status` = ?,`session` = ?,`comic_source` = ?,`branch` = ?,`type` = ?,`order` = ? WHERE `chapter_id` = ? AND `comic_id` = ? AND `session` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DownloadChapterEntity) {
        statement.bindLong(index = 1, value = entity.chapterId)
        statement.bindLong(index = 2, value = entity.comicId)
        val _tmpStatus: String = __databaseConverter.convertDownloadStatusToString(entity.status)
        statement.bindText(index = 3, value = _tmpStatus)
        statement.bindLong(index = 4, value = entity.session)
        statement.bindText(index = 5, value = entity.comicSource)
        statement.bindText(index = 6, value = entity.branch)
        statement.bindLong(index = 7, value = entity.type.toLong())
        statement.bindDouble(index = 8, value = entity.order.toDouble())
        statement.bindLong(index = 9, value = entity.chapterId)
        statement.bindLong(index = 10, value = entity.comicId)
        statement.bindLong(index = 11, value = entity.session)
      }
    }
    EntityUpsertAdapter<DownloadChapterEntity>(entityInsertAdapter = object : EntityInsertAdapter<DownloadChapterEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `download_chapter_table` (`chapter_id`,`comic_id`,`status`,`session`,`comic_source`,`branch`,`type`,`order`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DownloadChapterEntity) {
        statement.bindLong(index = 1, value = entity.chapterId)
        statement.bindLong(index = 2, value = entity.comicId)
        val _tmpStatus: String = __databaseConverter.convertDownloadStatusToString(entity.status)
        statement.bindText(index = 3, value = _tmpStatus)
        statement.bindLong(index = 4, value = entity.session)
        statement.bindText(index = 5, value = entity.comicSource)
        statement.bindText(index = 6, value = entity.branch)
        statement.bindLong(index = 7, value = entity.type.toLong())
        statement.bindDouble(index = 8, value = entity.order.toDouble())
      }
    }, updateAdapter = object : EntityDeleteOrUpdateAdapter<DownloadChapterEntity>() {
      protected override fun createQuery(): String = "UPDATE `download_chapter_table` SET `chapter_id` = ?,`comic_id` = ?,`status` = ?,`session` = ?,`comic_source` = ?,`branch` = ?,`type` = ?,`order` = ? WHERE `chapter_id` = ? AND `comic_id` = ? AND `session` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DownloadChapterEntity) {
        statement.bindLong(index = 1, value = entity.chapterId)
        statement.bindLong(index = 2, value = entity.comicId)
        val _tmpStatus: String = __databaseConverter.convertDownloadStatusToString(entity.status)
        statement.bindText(index = 3, value = _tmpStatus)
        statement.bindLong(index = 4, value = entity.session)
        statement.bindText(index = 5, value = entity.comicSource)
        statement.bindText(index = 6, value = entity.branch)
        statement.bindLong(index = 7, value = entity.type.toLong())
        statement.bindDouble(index = 8, value = entity.order.toDouble())
        statement.bindLong(index = 9, value = entity.chapterId)
        statement.bindLong(index = 10, value = entity.comicId)
        statement.bindLong(index = 11, value = entity.session)
      }
    })
  }

  public override suspend fun inserts(vararg entity: DownloadChapterEntity): Unit = performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection: SQLiteConnection ->
    __insertAdapterOfDownloadChapterEntity.insert(_connection, entity)
  }

  public override suspend fun updateStatus(
    comicId: Long,
    chapterId: Long,
    session: Long,
    status: DownloadStatus,
  ): Unit = performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection: SQLiteConnection ->
    val _sql: String = "UPDATE download_chapter_table SET status = ? WHERE comic_id = ? AND session = ? AND chapter_id = ?"
    _connection.prepare(sql = _sql).use { _stmt ->
      var _argIndex: Int = 1
      val _tmpStatus: String = __databaseConverter.convertDownloadStatusToString(status)
      _stmt.bindText(index = _argIndex, value = _tmpStatus)
      _argIndex = 2
      _stmt.bindLong(index = _argIndex, value = comicId)
      _argIndex = 3
      _stmt.bindLong(index = _argIndex, value = session)
      _argIndex = 4
      _stmt.bindLong(index = _argIndex, value = chapterId)
      _stmt.step()
    }
  }

  public override suspend fun updateStatus(
    comicId: Long,
    session: Long,
    status: DownloadStatus,
  ): Unit = performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection: SQLiteConnection ->
    val _sql: String = "UPDATE download_chapter_table SET status = ? WHERE comic_id = ? AND session = ? AND status != 'SUCCESS'"
    _connection.prepare(sql = _sql).use { _stmt ->
      var _argIndex: Int = 1
      val _tmpStatus: String = __databaseConverter.convertDownloadStatusToString(status)
      _stmt.bindText(index = _argIndex, value = _tmpStatus)
      _argIndex = 2
      _stmt.bindLong(index = _argIndex, value = comicId)
      _argIndex = 3
      _stmt.bindLong(index = _argIndex, value = session)
      _stmt.step()
    }
  }

  public override suspend fun deleteDownload(comicId: Long, session: Long): Unit = performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection: SQLiteConnection ->
    val _sql: String = "DELETE FROM download_chapter_table WHERE comic_id = ? AND session = ?"
    _connection.prepare(sql = _sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(index = _argIndex, value = comicId)
      _argIndex = 2
      _stmt.bindLong(index = _argIndex, value = session)
      _stmt.step()
    }
  }

  public override suspend fun deleteDownload(comicId: Long): Unit = performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection: SQLiteConnection ->
    val _sql: String = "DELETE FROM download_chapter_table WHERE comic_id = ?"
    _connection.prepare(sql = _sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(index = _argIndex, value = comicId)
      _stmt.step()
    }
  }

  public override suspend fun deleteChapter(comicId: Long, chapterId: Long): Unit = performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection: SQLiteConnection ->
    val _sql: String = "DELETE FROM download_chapter_table WHERE comic_id = ? AND chapter_id = ?"
    _connection.prepare(sql = _sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(index = _argIndex, value = comicId)
      _argIndex = 2
      _stmt.bindLong(index = _argIndex, value = chapterId)
      _stmt.step()
    }
  }

  public override fun observerAllDownloadComics(): Flow<List<ComicAndDownloadRef>> {
    val _sql: String = "SELECT * FROM download_chapter_table GROUP BY comic_id ORDER BY session DESC"
    return createFlow(db = __db, inTransaction = true, tableNames = arrayOf("comic_table",
        "download_chapter_table")) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
      try {
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSession: Int = getColumnIndexOrThrow(_stmt, "session")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _collectionComic: LongSparseArray<ComicEntity?> = LongSparseArray<ComicEntity?>()
        while (_stmt.step()) {
          val _item: Long = _stmt.getLong(index = _columnIndexOfComicId)
          _collectionComic.put(_item, null)
        }
        _stmt.reset()
        __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity1(_connection, _collectionComic)
        val _result: MutableList<ComicAndDownloadRef> = mutableListOf<ComicAndDownloadRef>()
        while (_stmt.step()) {
          val _tmpDownloadRef: DownloadChapterEntity
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(index = _columnIndexOfComicId)
          val _tmpStatus: DownloadStatus
          val _tmp: String
          _tmp = _stmt.getText(index = _columnIndexOfStatus)
          _tmpStatus = __databaseConverter.convertStringToDownloadStatus(_tmp)
          val _tmpSession: Long
          _tmpSession = _stmt.getLong(index = _columnIndexOfSession)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(index = _columnIndexOfComicSource)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(index = _columnIndexOfBranch)
          val _tmpType: Int
          _tmpType = _stmt.getLong(index = _columnIndexOfType).toInt()
          val _tmpOrder: Float
          _tmpOrder = _stmt.getDouble(index = _columnIndexOfOrder).toFloat()
          _tmpDownloadRef = DownloadChapterEntity(chapterId = _tmpChapterId, comicId = _tmpComicId, status = _tmpStatus, session = _tmpSession, comicSource = _tmpComicSource, branch = _tmpBranch, type = _tmpType, order = _tmpOrder)
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(index = _columnIndexOfComicId)
          val _tmpComic: ComicEntity? = _collectionComic.get(key = _tmpKey)
          if (_tmpComic == null) {
            error("Relationship item 'comic' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'comic_id' and entityColumn named 'id'.")
          }
          val _item_1: ComicAndDownloadRef = ComicAndDownloadRef(downloadRef = _tmpDownloadRef, comic = _tmpComic)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observerAllDownload(): Flow<List<DownloadChapterEntity>> {
    val _sql: String = "SELECT * FROM download_chapter_table ORDER BY session DESC"
    return createFlow(db = __db, inTransaction = true, tableNames = arrayOf("download_chapter_table")) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
      try {
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSession: Int = getColumnIndexOrThrow(_stmt, "session")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _result: MutableList<DownloadChapterEntity> = mutableListOf<DownloadChapterEntity>()
        while (_stmt.step()) {
          val _item: DownloadChapterEntity
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(index = _columnIndexOfComicId)
          val _tmpStatus: DownloadStatus
          val _tmp: String
          _tmp = _stmt.getText(index = _columnIndexOfStatus)
          _tmpStatus = __databaseConverter.convertStringToDownloadStatus(_tmp)
          val _tmpSession: Long
          _tmpSession = _stmt.getLong(index = _columnIndexOfSession)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(index = _columnIndexOfComicSource)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(index = _columnIndexOfBranch)
          val _tmpType: Int
          _tmpType = _stmt.getLong(index = _columnIndexOfType).toInt()
          val _tmpOrder: Float
          _tmpOrder = _stmt.getDouble(index = _columnIndexOfOrder).toFloat()
          _item = DownloadChapterEntity(chapterId = _tmpChapterId, comicId = _tmpComicId, status = _tmpStatus, session = _tmpSession, comicSource = _tmpComicSource, branch = _tmpBranch, type = _tmpType, order = _tmpOrder)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllDownloadChapters(): List<ChapterAndDownloadRef> {
    val _sql: String = "SELECT * FROM download_chapter_table"
    return performSuspending(db = __db, isReadOnly = true, inTransaction = true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
      try {
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSession: Int = getColumnIndexOrThrow(_stmt, "session")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _collectionChapter: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        while (_stmt.step()) {
          val _item: Long = _stmt.getLong(index = _columnIndexOfChapterId)
          _collectionChapter.put(_item, null)
        }
        _stmt.reset()
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapter)
        val _result: MutableList<ChapterAndDownloadRef> = mutableListOf<ChapterAndDownloadRef>()
        while (_stmt.step()) {
          val _tmpDownloadRef: DownloadChapterEntity
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(index = _columnIndexOfComicId)
          val _tmpStatus: DownloadStatus
          val _tmp: String
          _tmp = _stmt.getText(index = _columnIndexOfStatus)
          _tmpStatus = __databaseConverter.convertStringToDownloadStatus(_tmp)
          val _tmpSession: Long
          _tmpSession = _stmt.getLong(index = _columnIndexOfSession)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(index = _columnIndexOfComicSource)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(index = _columnIndexOfBranch)
          val _tmpType: Int
          _tmpType = _stmt.getLong(index = _columnIndexOfType).toInt()
          val _tmpOrder: Float
          _tmpOrder = _stmt.getDouble(index = _columnIndexOfOrder).toFloat()
          _tmpDownloadRef = DownloadChapterEntity(chapterId = _tmpChapterId, comicId = _tmpComicId, status = _tmpStatus, session = _tmpSession, comicSource = _tmpComicSource, branch = _tmpBranch, type = _tmpType, order = _tmpOrder)
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpChapter: ChapterEntity? = _collectionChapter.get(key = _tmpKey)
          if (_tmpChapter == null) {
            error("Relationship item 'chapter' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'chapter_id' and entityColumn named 'id'.")
          }
          val _item_1: ChapterAndDownloadRef = ChapterAndDownloadRef(downloadRef = _tmpDownloadRef, chapter = _tmpChapter)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllDownloadChaptersByComicId(comicId: Long): List<ChapterAndDownloadRef> {
    val _sql: String = "SELECT * FROM download_chapter_table WHERE comic_id = ?"
    return performSuspending(db = __db, isReadOnly = true, inTransaction = true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(index = _argIndex, value = comicId)
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSession: Int = getColumnIndexOrThrow(_stmt, "session")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _collectionChapter: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        while (_stmt.step()) {
          val _item: Long = _stmt.getLong(index = _columnIndexOfChapterId)
          _collectionChapter.put(_item, null)
        }
        _stmt.reset()
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapter)
        val _result: MutableList<ChapterAndDownloadRef> = mutableListOf<ChapterAndDownloadRef>()
        while (_stmt.step()) {
          val _tmpDownloadRef: DownloadChapterEntity
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(index = _columnIndexOfComicId)
          val _tmpStatus: DownloadStatus
          val _tmp: String
          _tmp = _stmt.getText(index = _columnIndexOfStatus)
          _tmpStatus = __databaseConverter.convertStringToDownloadStatus(_tmp)
          val _tmpSession: Long
          _tmpSession = _stmt.getLong(index = _columnIndexOfSession)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(index = _columnIndexOfComicSource)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(index = _columnIndexOfBranch)
          val _tmpType: Int
          _tmpType = _stmt.getLong(index = _columnIndexOfType).toInt()
          val _tmpOrder: Float
          _tmpOrder = _stmt.getDouble(index = _columnIndexOfOrder).toFloat()
          _tmpDownloadRef = DownloadChapterEntity(chapterId = _tmpChapterId, comicId = _tmpComicId, status = _tmpStatus, session = _tmpSession, comicSource = _tmpComicSource, branch = _tmpBranch, type = _tmpType, order = _tmpOrder)
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpChapter: ChapterEntity? = _collectionChapter.get(key = _tmpKey)
          if (_tmpChapter == null) {
            error("Relationship item 'chapter' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'chapter_id' and entityColumn named 'id'.")
          }
          val _item_1: ChapterAndDownloadRef = ChapterAndDownloadRef(downloadRef = _tmpDownloadRef, chapter = _tmpChapter)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observerCompletedDownloadChapters(comicId: Long): Flow<List<ChapterAndDownloadRef>> {
    val _sql: String = "SELECT * FROM download_chapter_table WHERE comic_id = ? AND status = 'SUCCESS' ORDER BY session DESC"
    return createFlow(db = __db, inTransaction = true, tableNames = arrayOf("chapter_table",
        "download_chapter_table")) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(index = _argIndex, value = comicId)
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSession: Int = getColumnIndexOrThrow(_stmt, "session")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _collectionChapter: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        while (_stmt.step()) {
          val _item: Long = _stmt.getLong(index = _columnIndexOfChapterId)
          _collectionChapter.put(_item, null)
        }
        _stmt.reset()
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapter)
        val _result: MutableList<ChapterAndDownloadRef> = mutableListOf<ChapterAndDownloadRef>()
        while (_stmt.step()) {
          val _tmpDownloadRef: DownloadChapterEntity
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(index = _columnIndexOfComicId)
          val _tmpStatus: DownloadStatus
          val _tmp: String
          _tmp = _stmt.getText(index = _columnIndexOfStatus)
          _tmpStatus = __databaseConverter.convertStringToDownloadStatus(_tmp)
          val _tmpSession: Long
          _tmpSession = _stmt.getLong(index = _columnIndexOfSession)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(index = _columnIndexOfComicSource)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(index = _columnIndexOfBranch)
          val _tmpType: Int
          _tmpType = _stmt.getLong(index = _columnIndexOfType).toInt()
          val _tmpOrder: Float
          _tmpOrder = _stmt.getDouble(index = _columnIndexOfOrder).toFloat()
          _tmpDownloadRef = DownloadChapterEntity(chapterId = _tmpChapterId, comicId = _tmpComicId, status = _tmpStatus, session = _tmpSession, comicSource = _tmpComicSource, branch = _tmpBranch, type = _tmpType, order = _tmpOrder)
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpChapter: ChapterEntity? = _collectionChapter.get(key = _tmpKey)
          if (_tmpChapter == null) {
            error("Relationship item 'chapter' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'chapter_id' and entityColumn named 'id'.")
          }
          val _item_1: ChapterAndDownloadRef = ChapterAndDownloadRef(downloadRef = _tmpDownloadRef, chapter = _tmpChapter)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getCompletedDownloadChapters(comicId: Long): List<ChapterAndDownloadRef> {
    val _sql: String = "SELECT * FROM download_chapter_table WHERE comic_id = ? AND status = 'SUCCESS' ORDER BY session DESC"
    return performBlocking(db = __db, isReadOnly = true, inTransaction = true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(index = _argIndex, value = comicId)
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSession: Int = getColumnIndexOrThrow(_stmt, "session")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _collectionChapter: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        while (_stmt.step()) {
          val _item: Long = _stmt.getLong(index = _columnIndexOfChapterId)
          _collectionChapter.put(_item, null)
        }
        _stmt.reset()
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapter)
        val _result: MutableList<ChapterAndDownloadRef> = mutableListOf<ChapterAndDownloadRef>()
        while (_stmt.step()) {
          val _tmpDownloadRef: DownloadChapterEntity
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(index = _columnIndexOfComicId)
          val _tmpStatus: DownloadStatus
          val _tmp: String
          _tmp = _stmt.getText(index = _columnIndexOfStatus)
          _tmpStatus = __databaseConverter.convertStringToDownloadStatus(_tmp)
          val _tmpSession: Long
          _tmpSession = _stmt.getLong(index = _columnIndexOfSession)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(index = _columnIndexOfComicSource)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(index = _columnIndexOfBranch)
          val _tmpType: Int
          _tmpType = _stmt.getLong(index = _columnIndexOfType).toInt()
          val _tmpOrder: Float
          _tmpOrder = _stmt.getDouble(index = _columnIndexOfOrder).toFloat()
          _tmpDownloadRef = DownloadChapterEntity(chapterId = _tmpChapterId, comicId = _tmpComicId, status = _tmpStatus, session = _tmpSession, comicSource = _tmpComicSource, branch = _tmpBranch, type = _tmpType, order = _tmpOrder)
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpChapter: ChapterEntity? = _collectionChapter.get(key = _tmpKey)
          if (_tmpChapter == null) {
            error("Relationship item 'chapter' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'chapter_id' and entityColumn named 'id'.")
          }
          val _item_1: ChapterAndDownloadRef = ChapterAndDownloadRef(downloadRef = _tmpDownloadRef, chapter = _tmpChapter)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getDownloadChaptersCompletedByComicId(comicSource: String, comicId: Long): List<ChapterAndDownloadRef> {
    val _sql: String = "SELECT * FROM download_chapter_table WHERE comic_source = ? AND comic_id = ? AND status = 'SUCCESS'"
    return performSuspending(db = __db, isReadOnly = true, inTransaction = true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(index = _argIndex, value = comicSource)
        _argIndex = 2
        _stmt.bindLong(index = _argIndex, value = comicId)
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSession: Int = getColumnIndexOrThrow(_stmt, "session")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _collectionChapter: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        while (_stmt.step()) {
          val _item: Long = _stmt.getLong(index = _columnIndexOfChapterId)
          _collectionChapter.put(_item, null)
        }
        _stmt.reset()
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapter)
        val _result: MutableList<ChapterAndDownloadRef> = mutableListOf<ChapterAndDownloadRef>()
        while (_stmt.step()) {
          val _tmpDownloadRef: DownloadChapterEntity
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(index = _columnIndexOfComicId)
          val _tmpStatus: DownloadStatus
          val _tmp: String
          _tmp = _stmt.getText(index = _columnIndexOfStatus)
          _tmpStatus = __databaseConverter.convertStringToDownloadStatus(_tmp)
          val _tmpSession: Long
          _tmpSession = _stmt.getLong(index = _columnIndexOfSession)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(index = _columnIndexOfComicSource)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(index = _columnIndexOfBranch)
          val _tmpType: Int
          _tmpType = _stmt.getLong(index = _columnIndexOfType).toInt()
          val _tmpOrder: Float
          _tmpOrder = _stmt.getDouble(index = _columnIndexOfOrder).toFloat()
          _tmpDownloadRef = DownloadChapterEntity(chapterId = _tmpChapterId, comicId = _tmpComicId, status = _tmpStatus, session = _tmpSession, comicSource = _tmpComicSource, branch = _tmpBranch, type = _tmpType, order = _tmpOrder)
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpChapter: ChapterEntity? = _collectionChapter.get(key = _tmpKey)
          if (_tmpChapter == null) {
            error("Relationship item 'chapter' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'chapter_id' and entityColumn named 'id'.")
          }
          val _item_1: ChapterAndDownloadRef = ChapterAndDownloadRef(downloadRef = _tmpDownloadRef, chapter = _tmpChapter)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getDownloadQueueChapters(comicId: Long): List<ChapterAndDownloadRef> {
    val _sql: String = "SELECT * FROM download_chapter_table WHERE comic_id = ? AND (status = 'DOWNLOADING' OR status = 'WAITING') ORDER BY session DESC, `order` ASC"
    return performSuspending(db = __db, isReadOnly = true, inTransaction = true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(index = _argIndex, value = comicId)
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSession: Int = getColumnIndexOrThrow(_stmt, "session")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _collectionChapter: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        while (_stmt.step()) {
          val _item: Long = _stmt.getLong(index = _columnIndexOfChapterId)
          _collectionChapter.put(_item, null)
        }
        _stmt.reset()
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapter)
        val _result: MutableList<ChapterAndDownloadRef> = mutableListOf<ChapterAndDownloadRef>()
        while (_stmt.step()) {
          val _tmpDownloadRef: DownloadChapterEntity
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(index = _columnIndexOfComicId)
          val _tmpStatus: DownloadStatus
          val _tmp: String
          _tmp = _stmt.getText(index = _columnIndexOfStatus)
          _tmpStatus = __databaseConverter.convertStringToDownloadStatus(_tmp)
          val _tmpSession: Long
          _tmpSession = _stmt.getLong(index = _columnIndexOfSession)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(index = _columnIndexOfComicSource)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(index = _columnIndexOfBranch)
          val _tmpType: Int
          _tmpType = _stmt.getLong(index = _columnIndexOfType).toInt()
          val _tmpOrder: Float
          _tmpOrder = _stmt.getDouble(index = _columnIndexOfOrder).toFloat()
          _tmpDownloadRef = DownloadChapterEntity(chapterId = _tmpChapterId, comicId = _tmpComicId, status = _tmpStatus, session = _tmpSession, comicSource = _tmpComicSource, branch = _tmpBranch, type = _tmpType, order = _tmpOrder)
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpChapter: ChapterEntity? = _collectionChapter.get(key = _tmpKey)
          if (_tmpChapter == null) {
            error("Relationship item 'chapter' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'chapter_id' and entityColumn named 'id'.")
          }
          val _item_1: ChapterAndDownloadRef = ChapterAndDownloadRef(downloadRef = _tmpDownloadRef, chapter = _tmpChapter)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getDownloadQueueChapters(comicId: Long, session: Long): List<ChapterAndDownloadRef> {
    val _sql: String = "SELECT * FROM download_chapter_table WHERE comic_id = ? AND session = ? AND (status != 'SUCCESS') ORDER BY session DESC, `order` ASC"
    return performSuspending(db = __db, isReadOnly = true, inTransaction = true) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(index = _argIndex, value = comicId)
        _argIndex = 2
        _stmt.bindLong(index = _argIndex, value = session)
        val _columnIndexOfChapterId: Int = getColumnIndexOrThrow(_stmt, "chapter_id")
        val _columnIndexOfComicId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfSession: Int = getColumnIndexOrThrow(_stmt, "session")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfBranch: Int = getColumnIndexOrThrow(_stmt, "branch")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
        val _collectionChapter: LongSparseArray<ChapterEntity?> = LongSparseArray<ChapterEntity?>()
        while (_stmt.step()) {
          val _item: Long = _stmt.getLong(index = _columnIndexOfChapterId)
          _collectionChapter.put(_item, null)
        }
        _stmt.reset()
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _collectionChapter)
        val _result: MutableList<ChapterAndDownloadRef> = mutableListOf<ChapterAndDownloadRef>()
        while (_stmt.step()) {
          val _tmpDownloadRef: DownloadChapterEntity
          val _tmpChapterId: Long
          _tmpChapterId = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(index = _columnIndexOfComicId)
          val _tmpStatus: DownloadStatus
          val _tmp: String
          _tmp = _stmt.getText(index = _columnIndexOfStatus)
          _tmpStatus = __databaseConverter.convertStringToDownloadStatus(_tmp)
          val _tmpSession: Long
          _tmpSession = _stmt.getLong(index = _columnIndexOfSession)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(index = _columnIndexOfComicSource)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(index = _columnIndexOfBranch)
          val _tmpType: Int
          _tmpType = _stmt.getLong(index = _columnIndexOfType).toInt()
          val _tmpOrder: Float
          _tmpOrder = _stmt.getDouble(index = _columnIndexOfOrder).toFloat()
          _tmpDownloadRef = DownloadChapterEntity(chapterId = _tmpChapterId, comicId = _tmpComicId, status = _tmpStatus, session = _tmpSession, comicSource = _tmpComicSource, branch = _tmpBranch, type = _tmpType, order = _tmpOrder)
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(index = _columnIndexOfChapterId)
          val _tmpChapter: ChapterEntity? = _collectionChapter.get(key = _tmpKey)
          if (_tmpChapter == null) {
            error("Relationship item 'chapter' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'chapter_id' and entityColumn named 'id'.")
          }
          val _item_1: ChapterAndDownloadRef = ChapterAndDownloadRef(downloadRef = _tmpDownloadRef, chapter = _tmpChapter)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection: SQLiteConnection, _map: LongSparseArray<ChapterEntity?>) {
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in batches to stay under the bind-argument limit.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`comic_id`,`title`,`web_url`,`comic_source`,`sync_last`,`order`,`time`,`branch` FROM `chapter_table` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(builder = _stringBuilder, count = _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(index = i)
      _stmt.bindLong(index = _argIndex, value = _item)
      _argIndex++
    }
    try {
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
        _tmpKey = _stmt.getLong(index = _itemKeyIndex)
        if (_map.containsKey(key = _tmpKey)) {
          val _item_1: ChapterEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(index = _columnIndexOfId)
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(index = _columnIndexOfComicId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(index = _columnIndexOfTitle)
          val _tmpWebUrl: String
          _tmpWebUrl = _stmt.getText(index = _columnIndexOfWebUrl)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(index = _columnIndexOfComicSource)
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(index = _columnIndexOfSyncLast)
          val _tmpOrder: Float
          _tmpOrder = _stmt.getDouble(index = _columnIndexOfOrder).toFloat()
          val _tmpTime: Long
          _tmpTime = _stmt.getLong(index = _columnIndexOfTime)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(index = _columnIndexOfBranch)
          _item_1 = ChapterEntity(id = _tmpId, storyId = _tmpComicId, title = _tmpTitle, webUrl = _tmpWebUrl, comicSource = _tmpComicSource, syncLast = _tmpSyncLast, order = _tmpOrder, createTime = _tmpTime, branch = _tmpBranch)
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  private fun __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity1(_connection: SQLiteConnection, _map: LongSparseArray<ComicEntity?>) {
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in batches to stay under the bind-argument limit.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        __fetchRelationshipcomicTableAscomGartevikEcomicModelEntitiesComicEntity1(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id`,`key`,`comic_name`,`alt_comic_names`,`cover`,`web_url`,`comic_source`,`author`,`genres`,`status`,`description`,`view_count`,`follow_count`,`tags`,`latest_chapter_title`,`latest_chapter_release_time`,`nsfw`,`chapter_length`,`sync_last` FROM `comic_table` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(builder = _stringBuilder, count = _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
    var _argIndex: Int = 1
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(index = i)
      _stmt.bindLong(index = _argIndex, value = _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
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
        _tmpKey = _stmt.getLong(index = _itemKeyIndex)
        if (_map.containsKey(key = _tmpKey)) {
          val _item_1: ComicEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(index = _columnIndexOfId)
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(index = _columnIndexOfKey)
          val _tmpComicName: String
          _tmpComicName = _stmt.getText(index = _columnIndexOfComicName)
          val _tmpAltComicNames: String
          _tmpAltComicNames = _stmt.getText(index = _columnIndexOfAltComicNames)
          val _tmpCover: String
          _tmpCover = _stmt.getText(index = _columnIndexOfCover)
          val _tmpWebUrl: String
          _tmpWebUrl = _stmt.getText(index = _columnIndexOfWebUrl)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(index = _columnIndexOfComicSource)
          val _tmpAuthor: String
          _tmpAuthor = _stmt.getText(index = _columnIndexOfAuthor)
          val _tmpGenres: List<GenreEntity>
          val _tmp: String
          _tmp = _stmt.getText(index = _columnIndexOfGenres)
          _tmpGenres = __databaseConverter.convertStringToGenres(_tmp)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(index = _columnIndexOfStatus)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(index = _columnIndexOfDescription)
          val _tmpViewCount: Long
          _tmpViewCount = _stmt.getLong(index = _columnIndexOfViewCount)
          val _tmpFollowCount: Long
          _tmpFollowCount = _stmt.getLong(index = _columnIndexOfFollowCount)
          val _tmpTags: String
          _tmpTags = _stmt.getText(index = _columnIndexOfTags)
          val _tmpLatestChapterTitle: String?
          if (_stmt.isNull(index = _columnIndexOfLatestChapterTitle)) {
            _tmpLatestChapterTitle = null
          } else {
            _tmpLatestChapterTitle = _stmt.getText(index = _columnIndexOfLatestChapterTitle)
          }
          val _tmpLatestChapterReleaseTime: Long
          _tmpLatestChapterReleaseTime = _stmt.getLong(index = _columnIndexOfLatestChapterReleaseTime)
          val _tmpNsfw: Boolean
          _tmpNsfw = _stmt.getLong(index = _columnIndexOfNsfw).toInt() != 0
          val _tmpChapterLength: Int
          _tmpChapterLength = _stmt.getLong(index = _columnIndexOfChapterLength).toInt()
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(index = _columnIndexOfSyncLast)
          _item_1 = ComicEntity(id = _tmpId, key = _tmpKey_1, title = _tmpComicName, altTitles = _tmpAltComicNames, cover = _tmpCover, webUrl = _tmpWebUrl, comicSource = _tmpComicSource, author = _tmpAuthor, genres = _tmpGenres, status = _tmpStatus, description = _tmpDescription, views = _tmpViewCount, follows = _tmpFollowCount, tags = _tmpTags, latestChapterTitle = _tmpLatestChapterTitle, latestChapterCreateTime = _tmpLatestChapterReleaseTime, isNsfw = _tmpNsfw, chapterCount = _tmpChapterLength, syncLast = _tmpSyncLast)
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
