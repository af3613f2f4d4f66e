/*
 * Implements ChapterDetailDao on top of Room. Each public method hands a block to
 * performSuspending, which runs it on a connection taken from __db. The lookup runs read-only and
 * outside a transaction, while the two insert methods run inside a write transaction. Entities are
 * mapped to and from the thirteen columns of chapter_detail_table, and the two Position fields are
 * stored as text through one shared DatabaseConverter. The two adapters kept in fields differ only
 * in their conflict clause, so callers choose between keeping an existing row and overwriting it
 * by picking inserts or insertsOrReplace.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gartevik.ecomic.database.DatabaseConverter
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.remote.Position
import kotlin.reflect.KClass

/**
 * Keeps the RoomDatabase it is given for its whole lifetime. Every query and insert opens its
 * connection through that one instance, so the DAO holds no connection of its own between calls.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ChapterDetailDao_Impl(
    __db: RoomDatabase,
) : ChapterDetailDao {
    /**
     * Set in init from the constructor parameter of the same name. The parameter shadows the field
     * there, so init must write it through this.
     */
    private val __db: RoomDatabase

    /**
     * Adapter behind inserts. INSERT OR IGNORE skips, without an error, a row that would break a
     * uniqueness or NOT NULL constraint, so an entity whose key is already stored leaves the
     * existing row unchanged.
     */
    private val __insertAdapterOfChapterDetailEntity: EntityInsertAdapter<ChapterDetailEntity>

    /**
     * Adapter behind insertsOrReplace. INSERT OR REPLACE first deletes any row whose unique key
     * clashes with the new one and then inserts, so afterwards the stored row holds exactly the
     * new entity's values in all thirteen columns.
     */
    private val __insertAdapterOfChapterDetailEntity_1: EntityInsertAdapter<ChapterDetailEntity>

    /**
     * One instance serves every adapter and getChapterDetail, so Position is written and read back
     * with the same text form. Changing the converter changes what the next and prev columns hold
     * for rows already stored.
     */
    private val __databaseConverter: DatabaseConverter = DatabaseConverter()

    init {
        // Initialized before the adapters are built. The adapters capture this object and only
        // read __databaseConverter later, when bind runs during an insert.
        this.__db = __db
        this.__insertAdapterOfChapterDetailEntity =
            object : EntityInsertAdapter<ChapterDetailEntity>() {
                // The column list and placeholder order must agree with the index numbers used in
                // bind. The thirteen placeholders are filled by indexes 1 to 13, so adding a
                // column means extending both this list and bind.
                protected override fun createQuery(): String =
                    "INSERT OR IGNORE INTO `chapter_detail_table` (`id`,`comic_id`,`comic_name`,`next`,`prev`,`web_url`,`title`,`comic_source`,`novel_content`,`novel_content_1`,`novel_content_2`,`novel_content_3`,`sync_last`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: ChapterDetailEntity,
                ) {
                    // Field names differ from column names here: storyId goes to comic_id and
                    // storyTitle to comic_name, the same mapping getChapterDetail uses when
                    // reading.
                    statement.bindLong(index = 1, value = entity.id)
                    statement.bindLong(index = 2, value = entity.storyId)
                    statement.bindText(index = 3, value = entity.storyTitle)
                    // next and prev hold the text form of a Position. When reading,
                    // getChapterDetail turns a NULL in these columns back into a null Position
                    // without calling the converter.
                    statement.bindText(index = 4, value = __databaseConverter.convertPositionToString(entity.nextChapter))
                    statement.bindText(index = 5, value = __databaseConverter.convertPositionToString(entity.previousChapter))
                    statement.bindText(index = 6, value = entity.webUrl)
                    statement.bindText(index = 7, value = entity.title)
                    // comic_source is one of the three values, together with id and comic_id, that
                    // getChapterDetail matches on, so the same chapter id can be stored under
                    // different sources.
                    statement.bindText(index = 8, value = entity.comicSource)
                    statement.bindText(index = 9, value = entity.novelContent)
                    statement.bindText(index = 10, value = entity.novelContent1)
                    statement.bindText(index = 11, value = entity.novelContent2)
                    statement.bindText(index = 12, value = entity.novelContent3)
                    // sync_last is bound as an integer, matching the getLong used when the row is
                    // read back.
                    statement.bindLong(index = 13, value = entity.syncLast)
                }
            }
        this.__insertAdapterOfChapterDetailEntity_1 =
            object : EntityInsertAdapter<ChapterDetailEntity>() {
                // Same column list as the IGNORE adapter above; only the conflict clause differs,
                // so a column change has to be made in both queries.
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `chapter_detail_table` (`id`,`comic_id`,`comic_name`,`next`,`prev`,`web_url`,`title`,`comic_source`,`novel_content`,`novel_content_1`,`novel_content_2`,`novel_content_3`,`sync_last`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
                // Binds fields in the same order as the first adapter, so index k here fills the
                // same column as index k there.
                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: ChapterDetailEntity,
                ) {
                    statement.bindLong(index = 1, value = entity.id)
                    statement.bindLong(index = 2, value = entity.storyId)
                    statement.bindText(index = 3, value = entity.storyTitle)
                    statement.bindText(index = 4, value = __databaseConverter.convertPositionToString(entity.nextChapter))
                    statement.bindText(index = 5, value = __databaseConverter.convertPositionToString(entity.previousChapter))
                    statement.bindText(index = 6, value = entity.webUrl)
                    statement.bindText(index = 7, value = entity.title)
                    statement.bindText(index = 8, value = entity.comicSource)
                    statement.bindText(index = 9, value = entity.novelContent)
                    statement.bindText(index = 10, value = entity.novelContent1)
                    statement.bindText(index = 11, value = entity.novelContent2)
                    statement.bindText(index = 12, value = entity.novelContent3)
                    statement.bindLong(index = 13, value = entity.syncLast)
                }
            }
        // Delete and update adapters are built but not kept; this DAO exposes no such operations.
        object : EntityDeleteOrUpdateAdapter<ChapterDetailEntity>() {
            protected override fun createQuery(): String =
                "DELETE FROM `chapter_detail_table` WHERE `id` = ? AND `comic_id` = ? AND `comic_source` = ?"
            protected override fun bind(
                statement: SQLiteStatement,
                entity: ChapterDetailEntity,
            ) {
                statement.bindLong(index = 1, value = entity.id)
                statement.bindLong(index = 2, value = entity.storyId)
                statement.bindText(index = 3, value = entity.comicSource)
            }
        }
        object : EntityDeleteOrUpdateAdapter<ChapterDetailEntity>() {
            protected override fun createQuery(): String =
                "UPDATE OR ABORT `chapter_detail_table` SET `id` = ?,`comic_id` = ?,`comic_name` = ?,`next` = ?,`prev` = ?,`web_url` = ?,`title` = ?,`comic_source` = ?,`novel_content` = ?,`novel_content_1` = ?,`novel_content_2` = ?,`novel_content_3` = ?,`sync_last` = ? WHERE `id` = ? AND `comic_id` = ? AND `comic_source` = ?"
            protected override fun bind(
                statement: SQLiteStatement,
                entity: ChapterDetailEntity,
            ) {
                statement.bindLong(index = 1, value = entity.id)
                statement.bindLong(index = 2, value = entity.storyId)
                statement.bindText(index = 3, value = entity.storyTitle)
                statement.bindText(index = 4, value = __databaseConverter.convertPositionToString(entity.nextChapter))
                statement.bindText(index = 5, value = __databaseConverter.convertPositionToString(entity.previousChapter))
                statement.bindText(index = 6, value = entity.webUrl)
                statement.bindText(index = 7, value = entity.title)
                statement.bindText(index = 8, value = entity.comicSource)
                statement.bindText(index = 9, value = entity.novelContent)
                statement.bindText(index = 10, value = entity.novelContent1)
                statement.bindText(index = 11, value = entity.novelContent2)
                statement.bindText(index = 12, value = entity.novelContent3)
                statement.bindLong(index = 13, value = entity.syncLast)
                statement.bindLong(index = 14, value = entity.id)
                statement.bindLong(index = 15, value = entity.storyId)
                statement.bindText(index = 16, value = entity.comicSource)
            }
        }
        object : EntityDeleteOrUpdateAdapter<ChapterDetailEntity>() {
            protected override fun createQuery(): String =
                "UPDATE OR REPLACE `chapter_detail_table` SET `id` = ?,`comic_id` = ?,`comic_name` = ?,`next` = ?,`prev` = ?,`web_url` = ?,`title` = ?,`comic_source` = ?,`novel_content` = ?,`novel_content_1` = ?,`novel_content_2` = ?,`novel_content_3` = ?,`sync_last` = ? WHERE `id` = ? AND `comic_id` = ? AND `comic_source` = ?"
            protected override fun bind(
                statement: SQLiteStatement,
                entity: ChapterDetailEntity,
            ) {
                statement.bindLong(index = 1, value = entity.id)
                statement.bindLong(index = 2, value = entity.storyId)
                statement.bindText(index = 3, value = entity.storyTitle)
                statement.bindText(index = 4, value = __databaseConverter.convertPositionToString(entity.nextChapter))
                statement.bindText(index = 5, value = __databaseConverter.convertPositionToString(entity.previousChapter))
                statement.bindText(index = 6, value = entity.webUrl)
                statement.bindText(index = 7, value = entity.title)
                statement.bindText(index = 8, value = entity.comicSource)
                statement.bindText(index = 9, value = entity.novelContent)
                statement.bindText(index = 10, value = entity.novelContent1)
                statement.bindText(index = 11, value = entity.novelContent2)
                statement.bindText(index = 12, value = entity.novelContent3)
                statement.bindLong(index = 13, value = entity.syncLast)
                statement.bindLong(index = 14, value = entity.id)
                statement.bindLong(index = 15, value = entity.storyId)
                statement.bindText(index = 16, value = entity.comicSource)
            }
        }
        EntityUpsertAdapter<ChapterDetailEntity>(
            object : EntityInsertAdapter<ChapterDetailEntity>() {
                protected override fun createQuery(): String =
                    "INSERT INTO `chapter_detail_table` (`id`,`comic_id`,`comic_name`,`next`,`prev`,`web_url`,`title`,`comic_source`,`novel_content`,`novel_content_1`,`novel_content_2`,`novel_content_3`,`sync_last`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"
                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: ChapterDetailEntity,
                ) {
                    statement.bindLong(index = 1, value = entity.id)
                    statement.bindLong(index = 2, value = entity.storyId)
                    statement.bindText(index = 3, value = entity.storyTitle)
                    statement.bindText(index = 4, value = __databaseConverter.convertPositionToString(entity.nextChapter))
                    statement.bindText(index = 5, value = __databaseConverter.convertPositionToString(entity.previousChapter))
                    statement.bindText(index = 6, value = entity.webUrl)
                    statement.bindText(index = 7, value = entity.title)
                    statement.bindText(index = 8, value = entity.comicSource)
                    statement.bindText(index = 9, value = entity.novelContent)
                    statement.bindText(index = 10, value = entity.novelContent1)
                    statement.bindText(index = 11, value = entity.novelContent2)
                    statement.bindText(index = 12, value = entity.novelContent3)
                    statement.bindLong(index = 13, value = entity.syncLast)
                }
            },
            object : EntityDeleteOrUpdateAdapter<ChapterDetailEntity>() {
                protected override fun createQuery(): String =
                    "UPDATE `chapter_detail_table` SET `id` = ?,`comic_id` = ?,`comic_name` = ?,`next` = ?,`prev` = ?,`web_url` = ?,`title` = ?,`comic_source` = ?,`novel_content` = ?,`novel_content_1` = ?,`novel_content_2` = ?,`novel_content_3` = ?,`sync_last` = ? WHERE `id` = ? AND `comic_id` = ? AND `comic_source` = ?"
                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: ChapterDetailEntity,
                ) {
                    statement.bindLong(index = 1, value = entity.id)
                    statement.bindLong(index = 2, value = entity.storyId)
                    statement.bindText(index = 3, value = entity.storyTitle)
                    statement.bindText(index = 4, value = __databaseConverter.convertPositionToString(entity.nextChapter))
                    statement.bindText(index = 5, value = __databaseConverter.convertPositionToString(entity.previousChapter))
                    statement.bindText(index = 6, value = entity.webUrl)
                    statement.bindText(index = 7, value = entity.title)
                    statement.bindText(index = 8, value = entity.comicSource)
                    statement.bindText(index = 9, value = entity.novelContent)
                    statement.bindText(index = 10, value = entity.novelContent1)
                    statement.bindText(index = 11, value = entity.novelContent2)
                    statement.bindText(index = 12, value = entity.novelContent3)
                    statement.bindLong(index = 13, value = entity.syncLast)
                    statement.bindLong(index = 14, value = entity.id)
                    statement.bindLong(index = 15, value = entity.storyId)
                    statement.bindText(index = 16, value = entity.comicSource)
                }
            },
        )
    }

    /**
     * Finds one chapter of one comic from one source, matching either by chapter id or by web URL.
     * comic_id and comic_source constrain both alternatives, so a URL stored under another comic
     * or source never matches. Because of LIMIT 1 with no ORDER BY, when both branches or several
     * rows match, the row returned is whichever SQLite yields first. Returns null when nothing
     * matches.
     */
    public override suspend fun getChapterDetail(
        comicId: Long,
        chapterId: Long,
        webUrl: String,
        comicSource: String,
    ): ChapterDetailEntity? {
        val _sql: String =
            "SELECT * FROM chapter_detail_table WHERE (id = ? AND comic_id = ? AND comic_source = ?) OR (web_url = ? AND comic_id = ? AND comic_source = ?) LIMIT 1"
        // Read-only and outside a transaction, since a single SELECT is run. The value of the
        // block becomes the function's return value.
        return performSuspending(db = __db, isReadOnly = true, inTransaction = false, block = { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(sql = _sql)
            try {
                // Placeholders follow the SQL text, so comicId and comicSource are each bound
                // twice. For example, chapterId 5, comicId 12, webUrl u and comicSource s bind as
                // (5, 12, s) for the id branch and (u, 12, s) for the URL branch.
                var _argIndex: Int = 1
                _stmt.bindLong(index = _argIndex, value = chapterId)
                _argIndex = 2
                _stmt.bindLong(index = _argIndex, value = comicId)
                _argIndex = 3
                _stmt.bindText(index = _argIndex, value = comicSource)
                _argIndex = 4
                _stmt.bindText(index = _argIndex, value = webUrl)
                _argIndex = 5
                _stmt.bindLong(index = _argIndex, value = comicId)
                _argIndex = 6
                _stmt.bindText(index = _argIndex, value = comicSource)
                // Column positions are looked up by name instead of being assumed from SELECT *. A
                // reordered table still reads correctly, while a missing column throws here before
                // any row is stepped.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfStoryId: Int = getColumnIndexOrThrow(_stmt, "comic_id")
                val _columnIndexOfStoryTitle: Int = getColumnIndexOrThrow(_stmt, "comic_name")
                val _columnIndexOfNextChapter: Int = getColumnIndexOrThrow(_stmt, "next")
                val _columnIndexOfPreviousChapter: Int = getColumnIndexOrThrow(_stmt, "prev")
                val _columnIndexOfWebUrl: Int = getColumnIndexOrThrow(_stmt, "web_url")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfComicSource: Int = getColumnIndexOrThrow(_stmt, "comic_source")
                val _columnIndexOfNovelContent: Int = getColumnIndexOrThrow(_stmt, "novel_content")
                val _columnIndexOfNovelContent1: Int = getColumnIndexOrThrow(_stmt, "novel_content_1")
                val _columnIndexOfNovelContent2: Int = getColumnIndexOrThrow(_stmt, "novel_content_2")
                val _columnIndexOfNovelContent3: Int = getColumnIndexOrThrow(_stmt, "novel_content_3")
                val _columnIndexOfSyncLast: Int = getColumnIndexOrThrow(_stmt, "sync_last")
                // Only the first step is taken, matching LIMIT 1. When step returns false no row
                // matched and the result is null.
                val _result: ChapterDetailEntity?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(index = _columnIndexOfId)
                    val _tmpStoryId: Long
                    _tmpStoryId = _stmt.getLong(index = _columnIndexOfStoryId)
                    val _tmpStoryTitle: String
                    // Plain text columns are read with getText and no NULL check because the
                    // entity fields are non-null String. Only next and prev are checked below.
                    _tmpStoryTitle = _stmt.getText(index = _columnIndexOfStoryTitle)
                    // A NULL next column gives a null Position without reaching the converter; any
                    // other text is parsed back by convertStringToPosition.
                    val _tmpNextChapter: Position?
                    val _tmp: String?
                    if (_stmt.isNull(index = _columnIndexOfNextChapter)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(index = _columnIndexOfNextChapter)
                    }
                    _tmpNextChapter = _tmp?.let { __databaseConverter.convertStringToPosition(it) }
                    // Handled exactly like next: a NULL prev stays null, and stored text goes back
                    // through the same converter.
                    val _tmpPreviousChapter: Position?
                    val _tmp_1: String?
                    if (_stmt.isNull(index = _columnIndexOfPreviousChapter)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getText(index = _columnIndexOfPreviousChapter)
                    }
                    _tmpPreviousChapter = _tmp_1?.let { __databaseConverter.convertStringToPosition(it) }
                    val _tmpWebUrl: String
                    _tmpWebUrl = _stmt.getText(index = _columnIndexOfWebUrl)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(index = _columnIndexOfTitle)
                    val _tmpComicSource: String
                    _tmpComicSource = _stmt.getText(index = _columnIndexOfComicSource)
                    val _tmpNovelContent: String
                    _tmpNovelContent = _stmt.getText(index = _columnIndexOfNovelContent)
                    val _tmpNovelContent1: String
                    _tmpNovelContent1 = _stmt.getText(index = _columnIndexOfNovelContent1)
                    val _tmpNovelContent2: String
                    _tmpNovelContent2 = _stmt.getText(index = _columnIndexOfNovelContent2)
                    val _tmpNovelContent3: String
                    _tmpNovelContent3 = _stmt.getText(index = _columnIndexOfNovelContent3)
                    val _tmpSyncLast: Long
                    _tmpSyncLast = _stmt.getLong(index = _columnIndexOfSyncLast)
                    // Columns map back to fields as in the insert adapters: comic_id to storyId,
                    // comic_name to storyTitle, next to nextChapter and prev to previousChapter.
                    _result =
                        ChapterDetailEntity(
                            id = _tmpId,
                            storyId = _tmpStoryId,
                            storyTitle = _tmpStoryTitle,
                            nextChapter = _tmpNextChapter,
                            previousChapter = _tmpPreviousChapter,
                            webUrl = _tmpWebUrl,
                            title = _tmpTitle,
                            comicSource = _tmpComicSource,
                            novelContent = _tmpNovelContent,
                            novelContent1 = _tmpNovelContent1,
                            novelContent2 = _tmpNovelContent2,
                            novelContent3 = _tmpNovelContent3,
                            syncLast = _tmpSyncLast,
                        )
                } else {
                    _result = null
                }
                // The value of the try block, either the built entity or null, is what
                // performSuspending returns to the caller.
                _result
            } finally {
                // Runs whether reading succeeds or getColumnIndexOrThrow or a conversion throws,
                // so no prepared statement is left open on the connection.
                _stmt.close()
            }
        })
    }

    /**
     * Runs in a write transaction, so the vararg batch is applied as a whole: if one insert
     * throws, none of the batch remains. Rows that clash with an existing key are skipped, not
     * replaced, and an empty call inserts nothing.
     */
    public override suspend fun inserts(vararg entities: ChapterDetailEntity) {
        return performSuspending(db = __db, isReadOnly = false, inTransaction = true, block = { _connection ->
            __insertAdapterOfChapterDetailEntity.insert(_connection, entities)
        })
    }

    /**
     * Same transaction handling as inserts, but each entity overwrites any row it clashes with.
     * Calling it twice with the same entity leaves one row holding the later values.
     */
    public override suspend fun insertsOrReplace(vararg entities: ChapterDetailEntity) {
        return performSuspending(db = __db, isReadOnly = false, inTransaction = true, block = { _connection ->
            __insertAdapterOfChapterDetailEntity_1.insert(_connection, entities)
        })
    }

    public companion object {
      /**
       * Empty because DatabaseConverter is created directly by this class rather than supplied to
       * it from outside.
       */
      public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
