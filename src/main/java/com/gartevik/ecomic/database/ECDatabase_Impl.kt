/*
 * Defines the concrete database class that opens, creates, checks and migrates the app's SQLite
 * store of comics, chapters, images, reading history, catalogs, downloads and suggestions. Room
 * drives the nested open delegate. A brand-new file gets every table from createAllTables. An
 * older file is moved up to version 22 through the listed auto-migrations. onValidateSchema then
 * compares each table's real shape with the expected column maps and stops at the first mismatch.
 * Once the file is open, onOpen starts invalidation tracking. Each DAO getter hands out one lazily
 * built implementation per database instance, and each implementation is given this database to
 * run its queries on.
 */
package com.gartevik.ecomic.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.gartevik.ecomic.database.dao.CatalogDao
import com.gartevik.ecomic.database.dao.CatalogDao_Impl
import com.gartevik.ecomic.database.dao.ChapterDao
import com.gartevik.ecomic.database.dao.ChapterDao_Impl
import com.gartevik.ecomic.database.dao.ChapterDetailDao
import com.gartevik.ecomic.database.dao.ChapterDetailDao_Impl
import com.gartevik.ecomic.database.dao.ComicDao
import com.gartevik.ecomic.database.dao.ComicDao_Impl
import com.gartevik.ecomic.database.dao.ComicDetailDao
import com.gartevik.ecomic.database.dao.ComicDetailDao_Impl
import com.gartevik.ecomic.database.dao.DownloadChapterDao
import com.gartevik.ecomic.database.dao.DownloadChapterDao_Impl
import com.gartevik.ecomic.database.dao.DownloadImageDao
import com.gartevik.ecomic.database.dao.DownloadImageDao_Impl
import com.gartevik.ecomic.database.dao.GenreDao
import com.gartevik.ecomic.database.dao.GenreDao_Impl
import com.gartevik.ecomic.database.dao.HistoryDao
import com.gartevik.ecomic.database.dao.HistoryDao_Impl
import com.gartevik.ecomic.database.dao.ImageDao
import com.gartevik.ecomic.database.dao.ImageDao_Impl
import com.gartevik.ecomic.database.dao.ReadingDao
import com.gartevik.ecomic.database.dao.ReadingDao_Impl
import com.gartevik.ecomic.database.dao.SuggestionDao
import com.gartevik.ecomic.database.dao.SuggestionDao_Impl
import com.gartevik.ecomic.database.dao.UnprocessedChapterDao
import com.gartevik.ecomic.database.dao.UnprocessedChapterDao_Impl
import kotlin.reflect.KClass

/**
 * These suppressions only quiet lint and compiler checks for this file. They do not change how any
 * line behaves.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "ktlint:standard:max-line-length")
class ECDatabase_Impl : ECDatabase() {
  /**
   * by lazy uses its default synchronized mode, so each DAO below is built at most once, on first
   * use from any thread. Every DAO is handed this database as its connection source. Getters
   * further down return these properties, so repeated calls share one DAO object.
   */
  private val _comicDao by lazy {
    ComicDao_Impl(this)
  }

  private val _comicDetailDao by lazy {
    ComicDetailDao_Impl(this)
  }

  private val _chapterDao by lazy {
    ChapterDao_Impl(this)
  }

  private val _chapterDetailDao by lazy {
    ChapterDetailDao_Impl(this)
  }

  private val _imageDao by lazy {
    ImageDao_Impl(this)
  }

  private val _catalogDao by lazy {
    CatalogDao_Impl(this)
  }

  private val _readingDao by lazy {
    ReadingDao_Impl(this)
  }

  private val _historyDao by lazy {
    HistoryDao_Impl(this)
  }

  private val _genreDao by lazy {
    GenreDao_Impl(this)
  }

  /**
   * Built only when unprocessedChapterDao() is first called. A database that never touches that
   * table never creates this object.
   */
  private val _unprocessedChapterDao by lazy {
    UnprocessedChapterDao_Impl(this)
  }

  private val _downloadChapterDao by lazy {
    DownloadChapterDao_Impl(this)
  }

  private val _downloadImageDao by lazy {
    DownloadImageDao_Impl(this)
  }

  private val _suggestionDao by lazy {
    SuggestionDao_Impl(this)
  }

  /**
   * The delegate's values must agree with the DDL and checks below. Version 22 is the schema
   * version and must equal the last target in createAutoMigrations. The first hash is also written
   * into room_master_table by createAllTables, so changing one without the other makes the
   * identity check fail on the next open.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegateMarker =
    object : RoomOpenDelegate(22, "3df62854f809c974de1fa52d6189c3d5", "eaafac29ea369b71c24699f3c321e5cd") {
      // Runs only when the file has no schema yet. IF NOT EXISTS keeps a repeated call from
      // failing on tables already present. Every column list here must match its map in
      // onValidateSchema character for character, defaults included. Otherwise a freshly created
      // database fails validation straight away.
      public override fun createAllTables(connection: SQLiteConnection) {
        // The key is (id, comic_id), so chapter id 5 may exist once under comic 1 and again under
        // comic 2. `order` is a REAL, so fractional positions such as 10.5 can sort between whole
        // chapters. Backticks let keyword-like names such as `order` be used as column names.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chapter_table` (`id` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `web_url` TEXT NOT NULL DEFAULT 'Unknown', `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `sync_last` INTEGER NOT NULL DEFAULT 0, `order` REAL NOT NULL DEFAULT 0, `time` INTEGER NOT NULL, `branch` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`, `comic_id`))")
        // Several NOT NULL columns have defaults, but view_count and follow_count do not. Every
        // insert into this table must supply those two values. latest_chapter_title is the one
        // nullable column here even though it defaults to an empty string.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `comic_table` (`id` INTEGER NOT NULL, `key` TEXT NOT NULL DEFAULT '', `comic_name` TEXT NOT NULL, `alt_comic_names` TEXT NOT NULL DEFAULT '', `cover` TEXT NOT NULL, `web_url` TEXT NOT NULL DEFAULT 'Unknown', `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `author` TEXT NOT NULL DEFAULT '', `genres` TEXT NOT NULL DEFAULT '[]', `status` TEXT NOT NULL DEFAULT 'ONGOING', `description` TEXT NOT NULL DEFAULT '', `view_count` INTEGER NOT NULL, `follow_count` INTEGER NOT NULL, `tags` TEXT NOT NULL DEFAULT '', `latest_chapter_title` TEXT DEFAULT '', `latest_chapter_release_time` INTEGER NOT NULL DEFAULT -1, `nsfw` INTEGER NOT NULL DEFAULT 0, `chapter_length` INTEGER NOT NULL DEFAULT 0, `sync_last` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `comic_detail_table` (`id` INTEGER NOT NULL, `key` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL, `alt_comic_names` TEXT NOT NULL DEFAULT '', `cover` TEXT NOT NULL, `author` TEXT NOT NULL, `genres` TEXT NOT NULL, `status` TEXT NOT NULL, `description` TEXT NOT NULL, `web_url` TEXT NOT NULL DEFAULT 'Unknown', `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `view_count` INTEGER NOT NULL, `follow_count` INTEGER NOT NULL, `nsfw` INTEGER NOT NULL, `time_update` INTEGER NOT NULL, `chapter_length` INTEGER NOT NULL DEFAULT 0, `sync_last` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        // next and prev are the only nullable columns, so a chapter at either end of a series can
        // store NULL there. The four novel_content columns default to an empty string rather than
        // NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chapter_detail_table` (`id` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `comic_name` TEXT NOT NULL, `next` TEXT, `prev` TEXT, `web_url` TEXT NOT NULL, `title` TEXT NOT NULL, `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `novel_content` TEXT NOT NULL DEFAULT '', `novel_content_1` TEXT NOT NULL DEFAULT '', `novel_content_2` TEXT NOT NULL DEFAULT '', `novel_content_3` TEXT NOT NULL DEFAULT '', `sync_last` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`, `comic_id`))")
        // comic_id alone is the key, so this table holds at most one row per comic. Writing a
        // second row for the same comic needs a replace or update, not a plain insert.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `reading_table` (`comic_id` INTEGER NOT NULL, `bookmark` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `time` INTEGER NOT NULL DEFAULT 0, `cloud_sync` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`comic_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `genre_table` (`id` INTEGER NOT NULL, `key` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL, `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `web_url` TEXT DEFAULT 'Unknown', `is_nsfw` INTEGER NOT NULL DEFAULT 0, `sync_last` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
        // The key has three parts: a page numbered 0 in chapter 7 of comic 3 is row (0, 3, 7). The
        // same index can repeat for every other chapter.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `image_table` (`index` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `image_url` TEXT NOT NULL, `image_url_2` TEXT NOT NULL DEFAULT '', `referer` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`index`, `comic_id`, `chapter_id`))")
        // Keyed on (comic_id, chapter_id), so each chapter of a comic keeps exactly one progress
        // row. Page counters start at 0 when a row leaves them out.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `history_table` (`comic_id` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `current_page` INTEGER NOT NULL DEFAULT 0, `total_page` INTEGER NOT NULL DEFAULT 0, `time` INTEGER NOT NULL DEFAULT 0, `cloud_sync` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`comic_id`, `chapter_id`))")
        // One comic can sit in several catalogs at once, one row per catalog_type. A duplicate
        // pair of comic and type breaks the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `catalog_table` (`comic_id` INTEGER NOT NULL, `catalog_type` TEXT NOT NULL, `time` INTEGER NOT NULL DEFAULT 0, `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', PRIMARY KEY(`comic_id`, `catalog_type`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `unprocessed_chapter_table` (`id` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`, `comic_id`))")
        // Unlike the other tables, comic_source here defaults to an empty string. Its map in
        // onValidateSchema uses the same default, so both sides must be changed together.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `download_chapter_table` (`chapter_id` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `status` TEXT NOT NULL, `session` INTEGER NOT NULL, `comic_source` TEXT NOT NULL DEFAULT '', `branch` TEXT NOT NULL DEFAULT '', `type` INTEGER NOT NULL, `order` REAL NOT NULL DEFAULT 0, PRIMARY KEY(`chapter_id`, `comic_id`))")
        // Uses the same three-part key as image_table. Each downloaded page is also matched to the
        // local path where it is stored.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `download_image_table` (`index` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `image_url` TEXT NOT NULL, `path_local` TEXT NOT NULL, `referer` TEXT NOT NULL DEFAULT '', `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', PRIMARY KEY(`index`, `comic_id`, `chapter_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `suggestion_table` (`comic_id` INTEGER NOT NULL, `chapter_count` INTEGER NOT NULL, `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `shown` INTEGER NOT NULL DEFAULT 0, `create_time` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`comic_id`))")
        // Room reads this bookkeeping table to check the schema identity. clearAllTables does not
        // list it, so clearing data keeps the stored hash.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on one fixed row id keeps a single identity row. Running this again
        // overwrites the row instead of adding a second one.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3df62854f809c974de1fa52d6189c3d5')")
      }

      // Drops every table created above except room_master_table. The order does not matter
      // because the schema has no foreign keys. A new table added to createAllTables also needs a
      // line here.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `chapter_table`")
        connection.execSQL("DROP TABLE IF EXISTS `comic_table`")
        connection.execSQL("DROP TABLE IF EXISTS `comic_detail_table`")
        connection.execSQL("DROP TABLE IF EXISTS `chapter_detail_table`")
        connection.execSQL("DROP TABLE IF EXISTS `reading_table`")
        connection.execSQL("DROP TABLE IF EXISTS `genre_table`")
        connection.execSQL("DROP TABLE IF EXISTS `image_table`")
        connection.execSQL("DROP TABLE IF EXISTS `history_table`")
        connection.execSQL("DROP TABLE IF EXISTS `catalog_table`")
        connection.execSQL("DROP TABLE IF EXISTS `unprocessed_chapter_table`")
        connection.execSQL("DROP TABLE IF EXISTS `download_chapter_table`")
        connection.execSQL("DROP TABLE IF EXISTS `download_image_table`")
        connection.execSQL("DROP TABLE IF EXISTS `suggestion_table`")
      }

      // Left empty: nothing extra is needed after a fresh create.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, after create or migration and validation. It sets up the change
      // tracking that DAO queries and observers rely on to be notified when a table changes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Removes any leftover full-text-search sync triggers before migrations alter tables. This
      // schema declares no FTS tables, so normally nothing is dropped.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Left empty: the auto-migrations need no extra step after they finish.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Room calls this after creating or migrating the file. Each block builds the expected
      // TableInfo for one entity, reads the real table from the connection and compares the two.
      // The first mismatch returns a failure, and Room refuses to open the database, so later
      // tables are not checked in that run.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsChapterTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, type affinity, not-null flag, position in the primary key
        // (0 means not part of it) and default value as SQL text. Here 1 and 2 match the order of
        // PRIMARY KEY(`id`, `comic_id`) in the DDL.
        _columnsChapterTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterTable.put("comic_id", TableInfo.Column("comic_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterTable.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Defaults are kept as the literal SQL text, quotes included. 'Unknown' must be written
        // with its single quotes to match how the DDL declares it.
        _columnsChapterTable.put("web_url", TableInfo.Column("web_url", "TEXT", true, 0, "'Unknown'", TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterTable.put("comic_source", TableInfo.Column("comic_source", "TEXT", true, 0, "'NETTRUYEN'", TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterTable.put("sync_last", TableInfo.Column("sync_last", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        // The default is written "0" even though the column is REAL. It must match the DEFAULT 0
        // text in the DDL.
        _columnsChapterTable.put("order", TableInfo.Column("order", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterTable.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterTable.put("branch", TableInfo.Column("branch", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        // Empty sets describe a table with no foreign keys and no indices. Adding either to the
        // entity requires entries here and in the DDL.
        val _foreignKeysChapterTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChapterTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChapterTable: TableInfo = TableInfo("chapter_table", _columnsChapterTable, _foreignKeysChapterTable, _indicesChapterTable)
        // Reads the table's actual columns, keys and indices from the open database. This is the
        // "Found" side of the comparison.
        val _existingChapterTable: TableInfo = read(connection, "chapter_table")
        // TableInfo.equals compares the table name, columns, foreign keys and indices. A column
        // differs if, for example, its type affinity, nullability or primary key position does not
        // match.
        if (!_infoChapterTable.equals(_existingChapterTable)) {
          // The message names the table and its entity class, then prints the expected and found
          // shapes. The difference can be read straight from a failed open.
          return RoomOpenDelegate.ValidationResult(false, "chapter_table(com.gartevik.ecomic.model.entities.ChapterEntity).\n Expected:\n" + _infoChapterTable + "\n" +
                  " Found:\n" + _existingChapterTable)
        }
        // Same check for comic_table. Note the nullable latest_chapter_title entry below, which is
        // the only not-null flag set to false in this map.
        val _columnsComicTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsComicTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("key", TableInfo.Column("key", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("comic_name", TableInfo.Column("comic_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("alt_comic_names", TableInfo.Column("alt_comic_names", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("cover", TableInfo.Column("cover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("web_url", TableInfo.Column("web_url", "TEXT", true, 0, "'Unknown'", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("comic_source", TableInfo.Column("comic_source", "TEXT", true, 0, "'NETTRUYEN'", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("author", TableInfo.Column("author", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("genres", TableInfo.Column("genres", "TEXT", true, 0, "'[]'", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("status", TableInfo.Column("status", "TEXT", true, 0, "'ONGOING'", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("description", TableInfo.Column("description", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("view_count", TableInfo.Column("view_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("follow_count", TableInfo.Column("follow_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("tags", TableInfo.Column("tags", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        // The false flag allows NULL while the default is still an empty string. The DDL declares
        // this column without NOT NULL for the same reason.
        _columnsComicTable.put("latest_chapter_title", TableInfo.Column("latest_chapter_title", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        // -1 is stored as the SQL text "-1", matching DEFAULT -1 in the DDL.
        _columnsComicTable.put("latest_chapter_release_time", TableInfo.Column("latest_chapter_release_time", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("nsfw", TableInfo.Column("nsfw", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("chapter_length", TableInfo.Column("chapter_length", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicTable.put("sync_last", TableInfo.Column("sync_last", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysComicTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesComicTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoComicTable: TableInfo = TableInfo("comic_table", _columnsComicTable, _foreignKeysComicTable, _indicesComicTable)
        val _existingComicTable: TableInfo = read(connection, "comic_table")
        if (!_infoComicTable.equals(_existingComicTable)) {
          return RoomOpenDelegate.ValidationResult(false, "comic_table(com.gartevik.ecomic.model.entities.ComicEntity).\n Expected:\n" + _infoComicTable + "\n" +
                  " Found:\n" + _existingComicTable)
        }
        // comic_detail_table keeps author, genres, status and description without defaults, unlike
        // comic_table. Inserts here must supply every one of them.
        val _columnsComicDetailTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsComicDetailTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("key", TableInfo.Column("key", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("alt_comic_names", TableInfo.Column("alt_comic_names", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("cover", TableInfo.Column("cover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("author", TableInfo.Column("author", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("genres", TableInfo.Column("genres", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("web_url", TableInfo.Column("web_url", "TEXT", true, 0, "'Unknown'", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("comic_source", TableInfo.Column("comic_source", "TEXT", true, 0, "'NETTRUYEN'", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("view_count", TableInfo.Column("view_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("follow_count", TableInfo.Column("follow_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("nsfw", TableInfo.Column("nsfw", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("time_update", TableInfo.Column("time_update", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("chapter_length", TableInfo.Column("chapter_length", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsComicDetailTable.put("sync_last", TableInfo.Column("sync_last", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysComicDetailTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesComicDetailTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoComicDetailTable: TableInfo = TableInfo("comic_detail_table", _columnsComicDetailTable, _foreignKeysComicDetailTable, _indicesComicDetailTable)
        val _existingComicDetailTable: TableInfo = read(connection, "comic_detail_table")
        if (!_infoComicDetailTable.equals(_existingComicDetailTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              "comic_detail_table(com.gartevik.ecomic.model.entities.ComicDetailEntity).\n Expected:\n" + _infoComicDetailTable + "\n" +
                      " Found:\n" + _existingComicDetailTable)
        }
        // Checks chapter_detail_table. next and prev are the nullable entries, and the four novel
        // content columns each default to an empty string.
        val _columnsChapterDetailTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChapterDetailTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterDetailTable.put("comic_id", TableInfo.Column("comic_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterDetailTable.put("comic_name", TableInfo.Column("comic_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterDetailTable.put("next", TableInfo.Column("next", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterDetailTable.put("prev", TableInfo.Column("prev", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterDetailTable.put("web_url", TableInfo.Column("web_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterDetailTable.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterDetailTable.put("comic_source", TableInfo.Column("comic_source", "TEXT", true, 0, "'NETTRUYEN'", TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterDetailTable.put("novel_content", TableInfo.Column("novel_content", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterDetailTable.put("novel_content_1", TableInfo.Column("novel_content_1", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterDetailTable.put("novel_content_2", TableInfo.Column("novel_content_2", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterDetailTable.put("novel_content_3", TableInfo.Column("novel_content_3", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsChapterDetailTable.put("sync_last", TableInfo.Column("sync_last", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChapterDetailTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChapterDetailTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChapterDetailTable: TableInfo = TableInfo("chapter_detail_table", _columnsChapterDetailTable, _foreignKeysChapterDetailTable, _indicesChapterDetailTable)
        val _existingChapterDetailTable: TableInfo = read(connection, "chapter_detail_table")
        if (!_infoChapterDetailTable.equals(_existingChapterDetailTable)) {
          return RoomOpenDelegate.ValidationResult(false,
              "chapter_detail_table(com.gartevik.ecomic.model.entities.ChapterDetailEntity).\n Expected:\n" + _infoChapterDetailTable + "\n" +
                      " Found:\n" + _existingChapterDetailTable)
        }
        // reading_table has a single-column key, shown by comic_id taking position 1 and no other
        // column taking a position.
        val _columnsReadingTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsReadingTable.put("comic_id", TableInfo.Column("comic_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadingTable.put("bookmark", TableInfo.Column("bookmark", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadingTable.put("chapter_id", TableInfo.Column("chapter_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReadingTable.put("time", TableInfo.Column("time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsReadingTable.put("cloud_sync", TableInfo.Column("cloud_sync", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReadingTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesReadingTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoReadingTable: TableInfo = TableInfo("reading_table", _columnsReadingTable, _foreignKeysReadingTable, _indicesReadingTable)
        val _existingReadingTable: TableInfo = read(connection, "reading_table")
        if (!_infoReadingTable.equals(_existingReadingTable)) {
          return RoomOpenDelegate.ValidationResult(false, "reading_table(com.gartevik.ecomic.model.entities.ReadingEntity).\n Expected:\n" + _infoReadingTable + "\n" +
                  " Found:\n" + _existingReadingTable)
        }
        // genre_table allows NULL in web_url even though it has a default. The DDL matches this by
        // omitting NOT NULL on that column.
        val _columnsGenreTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGenreTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGenreTable.put("key", TableInfo.Column("key", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsGenreTable.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsGenreTable.put("comic_source", TableInfo.Column("comic_source", "TEXT", true, 0, "'NETTRUYEN'", TableInfo.CREATED_FROM_ENTITY))
        _columnsGenreTable.put("web_url", TableInfo.Column("web_url", "TEXT", false, 0, "'Unknown'", TableInfo.CREATED_FROM_ENTITY))
        _columnsGenreTable.put("is_nsfw", TableInfo.Column("is_nsfw", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsGenreTable.put("sync_last", TableInfo.Column("sync_last", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGenreTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGenreTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGenreTable: TableInfo = TableInfo("genre_table", _columnsGenreTable, _foreignKeysGenreTable, _indicesGenreTable)
        val _existingGenreTable: TableInfo = read(connection, "genre_table")
        if (!_infoGenreTable.equals(_existingGenreTable)) {
          return RoomOpenDelegate.ValidationResult(false, "genre_table(com.gartevik.ecomic.model.entities.GenreEntity).\n Expected:\n" + _infoGenreTable + "\n" +
                  " Found:\n" + _existingGenreTable)
        }
        // Positions 1, 2 and 3 follow PRIMARY KEY(`index`, `comic_id`, `chapter_id`). Reordering
        // the key in the DDL would require renumbering these.
        val _columnsImageTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsImageTable.put("index", TableInfo.Column("index", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImageTable.put("comic_id", TableInfo.Column("comic_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImageTable.put("chapter_id", TableInfo.Column("chapter_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImageTable.put("image_url", TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsImageTable.put("image_url_2", TableInfo.Column("image_url_2", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsImageTable.put("referer", TableInfo.Column("referer", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysImageTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesImageTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoImageTable: TableInfo = TableInfo("image_table", _columnsImageTable, _foreignKeysImageTable, _indicesImageTable)
        val _existingImageTable: TableInfo = read(connection, "image_table")
        if (!_infoImageTable.equals(_existingImageTable)) {
          return RoomOpenDelegate.ValidationResult(false, "image_table(com.gartevik.ecomic.model.entities.ImageEntity).\n Expected:\n" + _infoImageTable + "\n" +
                  " Found:\n" + _existingImageTable)
        }
        // history_table: positions 1 and 2 mirror its (comic_id, chapter_id) key, and all non-key
        // columns default to 0.
        val _columnsHistoryTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHistoryTable.put("comic_id", TableInfo.Column("comic_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryTable.put("chapter_id", TableInfo.Column("chapter_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryTable.put("current_page", TableInfo.Column("current_page", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryTable.put("total_page", TableInfo.Column("total_page", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryTable.put("time", TableInfo.Column("time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryTable.put("cloud_sync", TableInfo.Column("cloud_sync", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHistoryTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHistoryTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHistoryTable: TableInfo = TableInfo("history_table", _columnsHistoryTable, _foreignKeysHistoryTable, _indicesHistoryTable)
        val _existingHistoryTable: TableInfo = read(connection, "history_table")
        if (!_infoHistoryTable.equals(_existingHistoryTable)) {
          return RoomOpenDelegate.ValidationResult(false, "history_table(com.gartevik.ecomic.model.entities.HistoryEntity).\n Expected:\n" + _infoHistoryTable + "\n" +
                  " Found:\n" + _existingHistoryTable)
        }
        // catalog_type is a TEXT column and the second part of the key. Catalogs are therefore
        // told apart by string value.
        val _columnsCatalogTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCatalogTable.put("comic_id", TableInfo.Column("comic_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCatalogTable.put("catalog_type", TableInfo.Column("catalog_type", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCatalogTable.put("time", TableInfo.Column("time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsCatalogTable.put("comic_source", TableInfo.Column("comic_source", "TEXT", true, 0, "'NETTRUYEN'", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCatalogTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCatalogTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCatalogTable: TableInfo = TableInfo("catalog_table", _columnsCatalogTable, _foreignKeysCatalogTable, _indicesCatalogTable)
        val _existingCatalogTable: TableInfo = read(connection, "catalog_table")
        if (!_infoCatalogTable.equals(_existingCatalogTable)) {
          return RoomOpenDelegate.ValidationResult(false, "catalog_table(com.gartevik.ecomic.model.entities.CatalogEntity).\n Expected:\n" + _infoCatalogTable + "\n" +
                  " Found:\n" + _existingCatalogTable)
        }
        // unprocessed_chapter_table has no defaults at all. The map carries null for every default
        // so it matches the bare DDL.
        val _columnsUnprocessedChapterTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUnprocessedChapterTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUnprocessedChapterTable.put("comic_id", TableInfo.Column("comic_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUnprocessedChapterTable.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUnprocessedChapterTable.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUnprocessedChapterTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUnprocessedChapterTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUnprocessedChapterTable: TableInfo = TableInfo("unprocessed_chapter_table", _columnsUnprocessedChapterTable, _foreignKeysUnprocessedChapterTable,
            _indicesUnprocessedChapterTable)
        val _existingUnprocessedChapterTable: TableInfo = read(connection, "unprocessed_chapter_table")
        if (!_infoUnprocessedChapterTable.equals(_existingUnprocessedChapterTable)) {
          return RoomOpenDelegate.ValidationResult(false, "unprocessed_chapter_table(com.gartevik.ecomic.model.entities.UnprocessedChapterEntity).\n Expected:\n" + _infoUnprocessedChapterTable
                  + "\n" + " Found:\n" + _existingUnprocessedChapterTable)
        }
        // download_chapter_table: the key order here is (chapter_id, comic_id), the reverse of
        // chapter_table. The positions must follow this table's own DDL.
        val _columnsDownloadChapterTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDownloadChapterTable.put("chapter_id", TableInfo.Column("chapter_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadChapterTable.put("comic_id", TableInfo.Column("comic_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadChapterTable.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadChapterTable.put("session", TableInfo.Column("session", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default here is an empty-string literal, not the source default used in other
        // tables. This matches the download_chapter_table DDL.
        _columnsDownloadChapterTable.put("comic_source", TableInfo.Column("comic_source", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadChapterTable.put("branch", TableInfo.Column("branch", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadChapterTable.put("type", TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadChapterTable.put("order", TableInfo.Column("order", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDownloadChapterTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDownloadChapterTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDownloadChapterTable: TableInfo = TableInfo("download_chapter_table", _columnsDownloadChapterTable, _foreignKeysDownloadChapterTable, _indicesDownloadChapterTable)
        val _existingDownloadChapterTable: TableInfo = read(connection, "download_chapter_table")
        if (!_infoDownloadChapterTable.equals(_existingDownloadChapterTable)) {
          return RoomOpenDelegate.ValidationResult(false, "download_chapter_table(com.gartevik.ecomic.model.entities.DownloadChapterEntity).\n Expected:\n" +
                  _infoDownloadChapterTable + "\n" + " Found:\n" + _existingDownloadChapterTable)
        }
        // download_image_table: same three-part key as image_table, plus a required path_local.
        val _columnsDownloadImageTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDownloadImageTable.put("index", TableInfo.Column("index", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadImageTable.put("comic_id", TableInfo.Column("comic_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadImageTable.put("chapter_id", TableInfo.Column("chapter_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadImageTable.put("image_url", TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadImageTable.put("path_local", TableInfo.Column("path_local", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadImageTable.put("referer", TableInfo.Column("referer", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadImageTable.put("comic_source", TableInfo.Column("comic_source", "TEXT", true, 0, "'NETTRUYEN'", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDownloadImageTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDownloadImageTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDownloadImageTable: TableInfo = TableInfo("download_image_table", _columnsDownloadImageTable, _foreignKeysDownloadImageTable, _indicesDownloadImageTable)
        val _existingDownloadImageTable: TableInfo = read(connection, "download_image_table")
        if (!_infoDownloadImageTable.equals(_existingDownloadImageTable)) {
          return RoomOpenDelegate.ValidationResult(false, "download_image_table(com.gartevik.ecomic.model.entities.DownloadImageEntity).\n Expected:\n" + _infoDownloadImageTable
                  + "\n" + " Found:\n" + _existingDownloadImageTable)
        }
        // suggestion_table is the last check. shown and create_time default to 0 when an insert
        // leaves them out.
        val _columnsSuggestionTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSuggestionTable.put("comic_id", TableInfo.Column("comic_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuggestionTable.put("chapter_count", TableInfo.Column("chapter_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSuggestionTable.put("comic_source", TableInfo.Column("comic_source", "TEXT", true, 0, "'NETTRUYEN'", TableInfo.CREATED_FROM_ENTITY))
        _columnsSuggestionTable.put("shown", TableInfo.Column("shown", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsSuggestionTable.put("create_time", TableInfo.Column("create_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSuggestionTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSuggestionTable: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSuggestionTable: TableInfo = TableInfo("suggestion_table", _columnsSuggestionTable, _foreignKeysSuggestionTable, _indicesSuggestionTable)
        val _existingSuggestionTable: TableInfo = read(connection, "suggestion_table")
        if (!_infoSuggestionTable.equals(_existingSuggestionTable)) {
          return RoomOpenDelegate.ValidationResult(false, "suggestion_table(com.gartevik.ecomic.model.entities.SuggestionEntity).\n Expected:\n" + _infoSuggestionTable + "\n" +
                  " Found:\n" + _existingSuggestionTable)
        }
        // Reached only when all thirteen tables matched, so Room may finish opening the database.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }

  /**
   * The invalidation tracker must list every table a DAO may observe. A table missing from this
   * list would never notify its observers of changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty because the schema has no FTS tables whose shadow tables need mapping to a content
    // table.
    val shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Empty because the database declares no views, so no view needs to be tied to the tables it
    // reads.
    val viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, shadowTablesMap, viewTables, "chapter_table", "comic_table", "comic_detail_table", "chapter_detail_table", "reading_table", "genre_table",
        "image_table", "history_table", "catalog_table", "unprocessed_chapter_table", "download_chapter_table", "download_image_table", "suggestion_table")
  }

  /**
   * Deletes the rows of every listed table but keeps the schema and room_master_table. The stored
   * identity hash therefore survives.
   */
  public override fun clearAllTables() {
    // The false argument says the schema has no foreign keys, so no constraint handling is needed
    // while clearing. The table list must match createAllTables.
    super.performClear(false, "chapter_table", "comic_table", "comic_detail_table", "chapter_detail_table", "reading_table", "genre_table", "image_table", "history_table",
        "catalog_table", "unprocessed_chapter_table", "download_chapter_table", "download_image_table", "suggestion_table")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation needs. Room can then
   * check, before building DAOs, that the converters those classes require are available.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Each DAO implementation reports its own converter list through a static call. No DAO
    // instance is built here, so the lazy fields stay untouched.
    _typeConvertersMap.put(ComicDao::class, ComicDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ComicDetailDao::class, ComicDetailDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChapterDao::class, ChapterDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChapterDetailDao::class, ChapterDetailDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ImageDao::class, ImageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CatalogDao::class, CatalogDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ReadingDao::class, ReadingDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(HistoryDao::class, HistoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(GenreDao::class, GenreDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UnprocessedChapterDao::class, UnprocessedChapterDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DownloadChapterDao::class, DownloadChapterDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DownloadImageDao::class, DownloadImageDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SuggestionDao::class, SuggestionDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration takes a spec supplied from outside (@ProvidedAutoMigrationSpec): each
   * ECDatabase_AutoMigration_*_Impl builds its own spec, so the set is empty. A provided spec would
   * need it listed here.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * The autoMigrationSpecs map is not read because every migration below builds its own spec. Each
   * object moves the file up by exactly one version. Room chains them from the stored version: a
   * file at version 10 runs eleven steps, 10→11 through 21→22.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    _autoMigrations.add(ECDatabase_AutoMigration_2_3_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_3_4_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_4_5_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_6_7_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_7_8_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_8_9_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_9_10_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_10_11_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_11_12_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_12_13_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_13_14_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_14_15_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_15_16_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_16_17_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_17_18_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_18_19_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_19_20_Impl())
    _autoMigrations.add(ECDatabase_AutoMigration_20_21_Impl())
    // The last step must end at the version passed to RoomOpenDelegate, 22. Otherwise Room finds
    // no migration path up to the schema it validates against.
    _autoMigrations.add(ECDatabase_AutoMigration_21_22_Impl())
    return _autoMigrations
  }

  /**
   * Returns the lazily built ComicDao_Impl. The first call creates it and later calls return the
   * same object.
   */
  public override fun comicDao(): ComicDao = _comicDao

  public override fun comicDetailDao(): ComicDetailDao = _comicDetailDao

  public override fun chapterDao(): ChapterDao = _chapterDao

  public override fun chapterDetailDao(): ChapterDetailDao = _chapterDetailDao

  public override fun genreDao(): GenreDao = _genreDao

  public override fun imageDao(): ImageDao = _imageDao

  public override fun catalogDao(): CatalogDao = _catalogDao

  public override fun readingDao(): ReadingDao = _readingDao

  public override fun historyDao(): HistoryDao = _historyDao

  public override fun unprocessedChapterDao(): UnprocessedChapterDao = _unprocessedChapterDao

  public override fun downloadChapterDao(): DownloadChapterDao = _downloadChapterDao

  public override fun downloadImageDao(): DownloadImageDao = _downloadImageDao

  /**
   * Like the other getters, this exposes the lazy field through the abstract ECDatabase API, so
   * callers see only the interface type.
   */
  public override fun suggestionDao(): SuggestionDao = _suggestionDao
}
