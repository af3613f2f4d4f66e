package com.gartevik.ecomic.database.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityInsertAdapter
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
import com.gartevik.ecomic.model.entities.ComicDetailAndChaptersRef
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.GenreEntity

import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["RedundantVisibilityModifier", "RemoveRedundantQualifierName", "DEPRECATION"])
public class ComicDetailDao_Impl(
  __db: RoomDatabase,
) : ComicDetailDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfComicDetailEntity_1: EntityInsertAdapter<ComicDetailEntity>

  private val __databaseConverter: DatabaseConverter = DatabaseConverter()
  init {
    this.__db = __db
    this.__insertAdapterOfComicDetailEntity_1 = object : EntityInsertAdapter<ComicDetailEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `comic_detail_table` (`id`,`key`,`name`,`alt_comic_names`,`cover`,`author`,`genres`,`status`,`description`,`web_url`,`comic_source`,`view_count`,`follow_count`,`nsfw`,`time_update`,`chapter_length`,`sync_last`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ComicDetailEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.key)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.altTitles)
        statement.bindText(5, entity.cover)
        statement.bindText(6, entity.author)
        val _tmp: String = __databaseConverter.convertGenresToString(entity.genres)
        statement.bindText(7, _tmp)
        statement.bindText(8, entity.status)
        statement.bindText(9, entity.description)
        statement.bindText(10, entity.webUrl)
        statement.bindText(11, entity.comicSource)
        statement.bindLong(12, entity.views)
        statement.bindLong(13, entity.follows)
        val _tmp_1: Int = if (entity.isNsfw) 1 else 0
        statement.bindLong(14, _tmp_1.toLong())
        statement.bindLong(15, entity.latestChapterCreateTime)
        statement.bindLong(16, entity.chapterCount.toLong())
        statement.bindLong(17, entity.syncLast)
      }
    }
  }

  public override suspend fun insertsOrReplace(vararg detailEntities: ComicDetailEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfComicDetailEntity_1.insert(_connection, detailEntities)
  }

  public override fun observerComicDetail(key: Long, comicSource: String): Flow<ComicDetailEntity?> {
    val _sql: String = "SELECT * FROM comic_detail_table WHERE id = ? AND comic_source = ?"
    return createFlow(__db, false, arrayOf("comic_detail_table")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, key)
        _argIndex = 2
        _stmt.bindText(_argIndex, comicSource)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAltTitles: Int = getColumnIndexOrThrow(_stmt, "alt_comic_names")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
        val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfWebUrl: Int = getColumnIndexOrThrow(_stmt, "web_url")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfViews: Int = getColumnIndexOrThrow(_stmt, "view_count")
        val _columnIndexOfFollows: Int = getColumnIndexOrThrow(_stmt, "follow_count")
        val _columnIndexOfIsNsfw: Int = getColumnIndexOrThrow(_stmt, "nsfw")
        val _columnIndexOfLatestChapterCreateTime: Int = getColumnIndexOrThrow(_stmt, "time_update")
        val _columnIndexOfChapterCount: Int = getColumnIndexOrThrow(_stmt, "chapter_length")
        val _columnIndexOfSyncLast: Int = getColumnIndexOrThrow(_stmt, "sync_last")
        val _result: ComicDetailEntity?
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
          val _tmpAuthor: String
          _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
          val _tmpGenres: String
          _tmpGenres = _stmt.getText(_columnIndexOfGenres)
          val _tmpGenres_1: List<GenreEntity>
          _tmpGenres_1 = __databaseConverter.convertStringToGenres(_tmpGenres)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpWebUrl: String
          _tmpWebUrl = _stmt.getText(_columnIndexOfWebUrl)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
          val _tmpViews: Long
          _tmpViews = _stmt.getLong(_columnIndexOfViews)
          val _tmpFollows: Long
          _tmpFollows = _stmt.getLong(_columnIndexOfFollows)
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsNsfw).toInt()
          val _tmpIsNsfw: Boolean
          _tmpIsNsfw = _tmp != 0
          val _tmpLatestChapterCreateTime: Long
          _tmpLatestChapterCreateTime = _stmt.getLong(_columnIndexOfLatestChapterCreateTime)
          val _tmpChapterCount: Int
          _tmpChapterCount = _stmt.getLong(_columnIndexOfChapterCount).toInt()
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(_columnIndexOfSyncLast)
          _result = ComicDetailEntity(id = _tmpId,key = _tmpKey,title = _tmpTitle,altTitles = _tmpAltTitles,cover = _tmpCover,author = _tmpAuthor,genres = _tmpGenres_1,status = _tmpStatus,description = _tmpDescription,webUrl = _tmpWebUrl,comicSource = _tmpComicSource,views = _tmpViews,follows = _tmpFollows,isNsfw = _tmpIsNsfw,latestChapterCreateTime = _tmpLatestChapterCreateTime,chapterCount = _tmpChapterCount,syncLast = _tmpSyncLast)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getComicDetail(comicSource: String, id: Long): ComicDetailEntity? {
    val _sql: String = "SELECT * FROM comic_detail_table WHERE id = ? AND comic_source = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindText(_argIndex, comicSource)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAltTitles: Int = getColumnIndexOrThrow(_stmt, "alt_comic_names")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
        val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfWebUrl: Int = getColumnIndexOrThrow(_stmt, "web_url")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfViews: Int = getColumnIndexOrThrow(_stmt, "view_count")
        val _columnIndexOfFollows: Int = getColumnIndexOrThrow(_stmt, "follow_count")
        val _columnIndexOfIsNsfw: Int = getColumnIndexOrThrow(_stmt, "nsfw")
        val _columnIndexOfLatestChapterCreateTime: Int = getColumnIndexOrThrow(_stmt, "time_update")
        val _columnIndexOfChapterCount: Int = getColumnIndexOrThrow(_stmt, "chapter_length")
        val _columnIndexOfSyncLast: Int = getColumnIndexOrThrow(_stmt, "sync_last")
        val _result: ComicDetailEntity?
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
          val _tmpAuthor: String
          _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
          val _tmpGenres: String
          _tmpGenres = _stmt.getText(_columnIndexOfGenres)
          val _tmpGenres_1: List<GenreEntity>
          _tmpGenres_1 = __databaseConverter.convertStringToGenres(_tmpGenres)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpWebUrl: String
          _tmpWebUrl = _stmt.getText(_columnIndexOfWebUrl)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
          val _tmpViews: Long
          _tmpViews = _stmt.getLong(_columnIndexOfViews)
          val _tmpFollows: Long
          _tmpFollows = _stmt.getLong(_columnIndexOfFollows)
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsNsfw).toInt()
          val _tmpIsNsfw: Boolean
          _tmpIsNsfw = _tmp != 0
          val _tmpLatestChapterCreateTime: Long
          _tmpLatestChapterCreateTime = _stmt.getLong(_columnIndexOfLatestChapterCreateTime)
          val _tmpChapterCount: Int
          _tmpChapterCount = _stmt.getLong(_columnIndexOfChapterCount).toInt()
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(_columnIndexOfSyncLast)
          _result = ComicDetailEntity(id = _tmpId,key = _tmpKey,title = _tmpTitle,altTitles = _tmpAltTitles,cover = _tmpCover,author = _tmpAuthor,genres = _tmpGenres_1,status = _tmpStatus,description = _tmpDescription,webUrl = _tmpWebUrl,comicSource = _tmpComicSource,views = _tmpViews,follows = _tmpFollows,isNsfw = _tmpIsNsfw,latestChapterCreateTime = _tmpLatestChapterCreateTime,chapterCount = _tmpChapterCount,syncLast = _tmpSyncLast)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun increaseFollows(comicSource: String, id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE comic_detail_table SET follow_count = follow_count + 1 WHERE id = ? AND comic_source = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _argIndex = 2
      _stmt.bindText(_argIndex, comicSource)
      _stmt.step()
    }
  }

  public override suspend fun increaseViewer(comicSource: String, id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE comic_detail_table SET view_count = view_count + 1 WHERE id = ? AND comic_source = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _argIndex = 2
      _stmt.bindText(_argIndex, comicSource)
      _stmt.step()
    }
  }

  public override suspend fun getComicDetailAndChapters(id: Long, comicSource: String):
      ComicDetailAndChaptersRef? {
    val _sql: String = "SELECT * FROM comic_detail_table WHERE id = ? AND comic_source = ?"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _argIndex = 2
        _stmt.bindText(_argIndex, comicSource)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAltTitles: Int = getColumnIndexOrThrow(_stmt, "alt_comic_names")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
        val _columnIndexOfGenres: Int = getColumnIndexOrThrow(_stmt, "genres")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfWebUrl: Int = getColumnIndexOrThrow(_stmt, "web_url")
        val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
        val _columnIndexOfViews: Int = getColumnIndexOrThrow(_stmt, "view_count")
        val _columnIndexOfFollows: Int = getColumnIndexOrThrow(_stmt, "follow_count")
        val _columnIndexOfIsNsfw: Int = getColumnIndexOrThrow(_stmt, "nsfw")
        val _columnIndexOfLatestChapterCreateTime: Int = getColumnIndexOrThrow(_stmt, "time_update")
        val _columnIndexOfChapterCount: Int = getColumnIndexOrThrow(_stmt, "chapter_length")
        val _columnIndexOfSyncLast: Int = getColumnIndexOrThrow(_stmt, "sync_last")
        // First pass collects the comic ids so their chapters can be loaded in one query
        val _collectionChapters: LongSparseArray<MutableList<ChapterEntity>> =
            LongSparseArray<MutableList<ChapterEntity>>()
        while (_stmt.step()) {
          val _tmpKey_1: Long
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          if (!_collectionChapters.containsKey(_tmpKey_1)) {
            _collectionChapters.put(_tmpKey_1, ArrayList<ChapterEntity>())
          }
        }
        _stmt.reset()
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection,
            _collectionChapters)
        val _result: ComicDetailAndChaptersRef?
        if (_stmt.step()) {
          val _tmpComicDetail: ComicDetailEntity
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
          val _tmpAuthor: String
          _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
          val _tmpGenres: String
          _tmpGenres = _stmt.getText(_columnIndexOfGenres)
          val _tmpGenres_1: List<GenreEntity>
          _tmpGenres_1 = __databaseConverter.convertStringToGenres(_tmpGenres)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpWebUrl: String
          _tmpWebUrl = _stmt.getText(_columnIndexOfWebUrl)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(_columnIndexOfComicSource)
          val _tmpViews: Long
          _tmpViews = _stmt.getLong(_columnIndexOfViews)
          val _tmpFollows: Long
          _tmpFollows = _stmt.getLong(_columnIndexOfFollows)
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsNsfw).toInt()
          val _tmpIsNsfw: Boolean
          _tmpIsNsfw = _tmp != 0
          val _tmpLatestChapterCreateTime: Long
          _tmpLatestChapterCreateTime = _stmt.getLong(_columnIndexOfLatestChapterCreateTime)
          val _tmpChapterCount: Int
          _tmpChapterCount = _stmt.getLong(_columnIndexOfChapterCount).toInt()
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(_columnIndexOfSyncLast)
          _tmpComicDetail = ComicDetailEntity(id = _tmpId,key = _tmpKey,title = _tmpTitle,altTitles = _tmpAltTitles,cover = _tmpCover,author = _tmpAuthor,genres = _tmpGenres_1,status = _tmpStatus,description = _tmpDescription,webUrl = _tmpWebUrl,comicSource = _tmpComicSource,views = _tmpViews,follows = _tmpFollows,isNsfw = _tmpIsNsfw,latestChapterCreateTime = _tmpLatestChapterCreateTime,chapterCount = _tmpChapterCount,syncLast = _tmpSyncLast)
          val _tmpChaptersCollection: MutableList<ChapterEntity>
          val _key: Long
          _key = _stmt.getLong(_columnIndexOfId)
          _tmpChaptersCollection = checkNotNull(_collectionChapters.get(_key))
          _result = ComicDetailAndChaptersRef(_tmpComicDetail,_tmpChaptersCollection)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection: SQLiteConnection, _map: LongSparseArray<MutableList<ChapterEntity>>) {
    if (_map.isEmpty()) {
      return
    }
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, true) { _tmpMap ->
        __fetchRelationshipchapterTableAscomGartevikEcomicModelEntitiesChapterEntity(_connection,
            _tmpMap)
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
        val _tmpRelation: MutableList<ChapterEntity>? = _map.get(_tmpKey)
        if (_tmpRelation != null) {
          val _item_1: ChapterEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(0)
          val _tmpComicId: Long
          _tmpComicId = _stmt.getLong(1)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(2)
          val _tmpWebUrl: String
          _tmpWebUrl = _stmt.getText(3)
          val _tmpComicSource: String
          _tmpComicSource = _stmt.getText(4)
          val _tmpSyncLast: Long
          _tmpSyncLast = _stmt.getLong(5)
          val _tmpOrder: Float
          _tmpOrder = _stmt.getDouble(6).toFloat()
          val _tmpTime: Long
          _tmpTime = _stmt.getLong(7)
          val _tmpBranch: String
          _tmpBranch = _stmt.getText(8)
          _item_1 = ChapterEntity(id = _tmpId,storyId = _tmpComicId,title = _tmpTitle,webUrl = _tmpWebUrl,comicSource = _tmpComicSource,syncLast = _tmpSyncLast,order = _tmpOrder,createTime = _tmpTime,branch = _tmpBranch)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
