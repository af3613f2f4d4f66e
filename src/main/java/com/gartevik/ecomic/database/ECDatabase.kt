/*
 * Declares the app's Room database: which entity classes become tables, the current schema
 * version, the DAO accessors and how older on-device schemas are upgraded. Room builds each listed
 * auto-migration from the exported schemas of its two versions. It uses the nested spec class to
 * settle renames and deletions it cannot infer, and to run work after the schema step. On upgrade
 * Room chains consecutive migrations, so a database at version 16 passes through every step up to
 * 22 in order. Most spec classes are empty, so the computed schema changes are the whole
 * migration.
 */
package com.gartevik.ecomic.database

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.DeleteColumn
import androidx.room.RenameColumn
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase
import com.gartevik.ecomic.database.dao.CatalogDao
import com.gartevik.ecomic.database.dao.ChapterDao
import com.gartevik.ecomic.database.dao.ChapterDetailDao
import com.gartevik.ecomic.database.dao.ComicDao
import com.gartevik.ecomic.database.dao.ComicDetailDao
import com.gartevik.ecomic.database.dao.DownloadChapterDao
import com.gartevik.ecomic.database.dao.DownloadImageDao
import com.gartevik.ecomic.database.dao.GenreDao
import com.gartevik.ecomic.database.dao.HistoryDao
import com.gartevik.ecomic.database.dao.ImageDao
import com.gartevik.ecomic.database.dao.ReadingDao
import com.gartevik.ecomic.database.dao.SuggestionDao
import com.gartevik.ecomic.database.dao.UnprocessedChapterDao
import com.gartevik.ecomic.model.entities.CatalogEntity
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.DownloadChapterEntity
import com.gartevik.ecomic.model.entities.DownloadImageEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.entities.HistoryEntity
import com.gartevik.ecomic.model.entities.ImageEntity
import com.gartevik.ecomic.model.entities.ReadingEntity
import com.gartevik.ecomic.model.entities.SuggestionEntity
import com.gartevik.ecomic.model.entities.UnprocessedChapterEntity

/**
 * When the file is opened, Room looks for a migration path from the on-device version to this
 * version. A schema change therefore needs both a bump here and a new autoMigrations entry
 * covering that step.
 */
@Database(
    entities = [
        ComicEntity::class,
        ComicDetailEntity::class,
        GenreEntity::class,
        ChapterEntity::class,
        ChapterDetailEntity::class,
        ImageEntity::class,
        UnprocessedChapterEntity::class,
        DownloadImageEntity::class,
        DownloadChapterEntity::class,
        ReadingEntity::class,
        HistoryEntity::class,
        CatalogEntity::class,
        SuggestionEntity::class
    ],
    version = 22,
    autoMigrations = [
        AutoMigration(from = 2, to = 3, spec = ECDatabase.AutoMigrationSpec2to3::class),
        AutoMigration(from = 3, to = 4, spec = ECDatabase.AutoMigrationSpec3to4::class),
        AutoMigration(from = 4, to = 5, spec = ECDatabase.AutoMigrationSpec4to5::class),
        AutoMigration(from = 6, to = 7, spec = ECDatabase.AutoMigrationSpec6to7::class),
        AutoMigration(from = 7, to = 8, spec = ECDatabase.AutoMigrationSpec7to8::class),
        AutoMigration(from = 8, to = 9, spec = ECDatabase.AutoMigrationSpec8to9::class),
        AutoMigration(from = 9, to = 10, spec = ECDatabase.AutoMigrationSpec9to10::class),
        AutoMigration(from = 10, to = 11, spec = ECDatabase.AutoMigrationSpec10to11::class),
        AutoMigration(from = 11, to = 12, spec = ECDatabase.AutoMigrationSpec11to12::class),
        AutoMigration(from = 12, to = 13, spec = ECDatabase.AutoMigrationSpec12to13::class),
        AutoMigration(from = 13, to = 14, spec = ECDatabase.AutoMigrationSpec13to14::class),
        AutoMigration(from = 14, to = 15, spec = ECDatabase.AutoMigrationSpec14to15::class),
        AutoMigration(from = 15, to = 16, spec = ECDatabase.AutoMigrationSpec15to16::class),
        AutoMigration(from = 16, to = 17, spec = ECDatabase.AutoMigrationSpec16to17::class),
        AutoMigration(from = 17, to = 18, spec = ECDatabase.AutoMigrationSpec17to18::class),
        AutoMigration(from = 18, to = 19, spec = ECDatabase.AutoMigrationSpec18to19::class),
        AutoMigration(from = 19, to = 20, spec = ECDatabase.AutoMigrationSpec19to20::class),
        AutoMigration(from = 20, to = 21, spec = ECDatabase.AutoMigrationSpec20to21::class),
        AutoMigration(from = 21, to = 22, spec = ECDatabase.AutoMigrationSpec21to22::class)
    ]
)
@TypeConverters(DatabaseConverter::class)
abstract class ECDatabase : RoomDatabase() {
    // Room generates a subclass of this abstract class that implements each accessor, so DAOs are
    // obtained through these methods rather than constructed directly.
    abstract fun comicDao(): ComicDao
    abstract fun comicDetailDao(): ComicDetailDao
    abstract fun genreDao(): GenreDao
    abstract fun chapterDao(): ChapterDao
    abstract fun imageDao(): ImageDao
    abstract fun chapterDetailDao(): ChapterDetailDao
    abstract fun unprocessedChapterDao(): UnprocessedChapterDao
    abstract fun downloadImageDao(): DownloadImageDao
    abstract fun downloadChapterDao(): DownloadChapterDao
    abstract fun readingDao(): ReadingDao
    abstract fun historyDao(): HistoryDao
    abstract fun catalogDao(): CatalogDao
    abstract fun suggestionDao(): SuggestionDao

    // Without these annotations Room cannot tell a renamed column from a dropped one plus a new
    // one, and it would not build the 2 to 3 migration. The renames keep existing values, so a
    // row's related_find_status value becomes its comic_source value, while the two deleted
    // comic_table columns lose their data.
    @DeleteColumn(tableName = "comic_table", columnName = "age_rating")
    @DeleteColumn(tableName = "comic_table", columnName = "find_similar_time")
    @RenameColumn(
        tableName = "comic_detail_table",
        fromColumnName = "related_find_status",
        toColumnName = "comic_source"
    )
    @RenameColumn(
        tableName = "comic_detail_table",
        fromColumnName = "same_updated",
        toColumnName = "sync_last"
    )
    class AutoMigrationSpec2to3 : AutoMigrationSpec

    // Empty specs only fill the spec parameter, and the inherited onPostMigrate does nothing, so
    // these steps consist solely of the schema changes Room derives.
    class AutoMigrationSpec3to4 : AutoMigrationSpec

    class AutoMigrationSpec4to5 : AutoMigrationSpec

    class AutoMigrationSpec6to7 : AutoMigrationSpec

    class AutoMigrationSpec7to8 : AutoMigrationSpec

    class AutoMigrationSpec8to9 : AutoMigrationSpec

    // During 9 to 10, the values stored under chapter_idx are carried into download_schedule_id
    // instead of being dropped and replaced by a new column holding default contents.
    @RenameColumn(
        tableName = "image_table",
        fromColumnName = "chapter_idx",
        toColumnName = "download_schedule_id"
    )
    class AutoMigrationSpec9to10 : AutoMigrationSpec

    class AutoMigrationSpec10to11 : AutoMigrationSpec

    class AutoMigrationSpec11to12 : AutoMigrationSpec

    class AutoMigrationSpec12to13 : AutoMigrationSpec

    class AutoMigrationSpec13to14 : AutoMigrationSpec

    // The 14 to 15 step drops two columns from chapter_detail_table and two from
    // read_chapter_table, discarding their values while keeping the rest of each row.
    @DeleteColumn(tableName = "chapter_detail_table", columnName = "loading")
    @DeleteColumn(tableName = "chapter_detail_table", columnName = "loading_message")
    @DeleteColumn(tableName = "read_chapter_table", columnName = "last_chapter_index")
    @DeleteColumn(tableName = "read_chapter_table", columnName = "read_time")
    class AutoMigrationSpec14to15 : AutoMigrationSpec

    class AutoMigrationSpec15to16 : AutoMigrationSpec

    // Clears all chapter, image and download data after the migration
    class AutoMigrationSpec16to17 : AutoMigrationSpec {
        /**
         * Runs once, after Room has applied the 16 to 17 schema changes, so the deletes act on
         * tables already in their version 17 shape. Passing null for both the where clause and its
         * arguments removes every row but keeps the tables, and all other tables keep their rows.
         */
        override fun onPostMigrate(db: SupportSQLiteDatabase) {
            db.delete("chapter_table", null, null)
            db.delete("chapter_detail_table", null, null)
            db.delete("image_table", null, null)
            db.delete("unprocessed_chapter_table", null, null)
            db.delete("download_image_table", null, null)
            db.delete("download_chapter_table", null, null)
        }
    }

    // These final steps rely entirely on Room's derived schema diff, and a step needing renames,
    // deletions or data fixes would add annotations or an onPostMigrate override to its class.
    class AutoMigrationSpec17to18 : AutoMigrationSpec

    class AutoMigrationSpec18to19 : AutoMigrationSpec

    class AutoMigrationSpec19to20 : AutoMigrationSpec

    class AutoMigrationSpec20to21 : AutoMigrationSpec

    class AutoMigrationSpec21to22 : AutoMigrationSpec

}
