/*
 * Upgrades the Room database from version 6 to 7: adds time_raw and web_url columns, creates the
 * two download tables, and rebuilds chapter_detail_table so it gains a time_raw column. The spec's
 * onPostMigrate runs only after every statement, so it sees the version 7 schema.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class ECDatabase_AutoMigration_6_7_Impl : Migration(6, 7) {
    @JvmField
    val callback: ECDatabase.AutoMigrationSpec6to7 = ECDatabase.AutoMigrationSpec6to7()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `chapter_table` ADD COLUMN `time_raw` TEXT NOT NULL DEFAULT '0'")
        connection.execSQL("ALTER TABLE `comic_detail_table` ADD COLUMN `time_raw` TEXT NOT NULL DEFAULT '0'")
        connection.execSQL("ALTER TABLE `genre_table` ADD COLUMN `web_url` TEXT DEFAULT ''")
        // Composite primary keys allow one row per chapter within a comic, and one image per index
        // within a chapter; IF NOT EXISTS skips creation if the table is already there.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `download_chapter_table` (`chapter_id` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `status` TEXT NOT NULL, `session` INTEGER NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`chapter_id`, `comic_id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `download_image_table` (`index` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `image_url` TEXT NOT NULL, `path_local` TEXT NOT NULL, PRIMARY KEY(`index`, `comic_id`, `chapter_id`))")
        // The rebuild runs as create, copy, drop, rename: the insert must come before the drop or
        // every row is lost, and the drop must come before the rename so the name is free.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_chapter_detail_table` (`id` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `comic_name` TEXT NOT NULL, `cover` TEXT NOT NULL, `next` TEXT, `prev` TEXT, `web_url` TEXT NOT NULL, `number` REAL NOT NULL, `title` TEXT NOT NULL, `view_count` INTEGER NOT NULL, `time` INTEGER NOT NULL, `time_raw` TEXT NOT NULL DEFAULT '0', PRIMARY KEY(`id`, `comic_id`))")
        // time_raw is left out of both column lists, so each copied row takes its default '0'.
        connection.execSQL("INSERT INTO `_new_chapter_detail_table` (`id`,`comic_id`,`comic_name`,`cover`,`next`,`prev`,`web_url`,`number`,`title`,`view_count`,`time`) SELECT `id`,`comic_id`,`comic_name`,`cover`,`next`,`prev`,`web_url`,`number`,`title`,`view_count`,`time` FROM `chapter_detail_table`")
        connection.execSQL("DROP TABLE `chapter_detail_table`")
        connection.execSQL("ALTER TABLE `_new_chapter_detail_table` RENAME TO `chapter_detail_table`")
        callback.onPostMigrate(connection)
    }
}
