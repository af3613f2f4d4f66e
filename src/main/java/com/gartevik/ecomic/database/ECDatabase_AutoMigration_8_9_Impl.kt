/*
 * Upgrades the Room database from version 8 to 9 by tagging rows with a comic_source, adding
 * alternative-name, key and referer columns, and rebuilding the chapter, unprocessed-chapter and
 * chapter-detail tables. Each rebuild creates a _new_ copy, copies the kept columns, drops the old
 * table and renames the copy, in that order, so no rows are lost and the name is free for the
 * rename. download_image_table must already exist from the 6 to 7 step for its ALTER to succeed.
 * The post-migrate hook runs last.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class ECDatabase_AutoMigration_8_9_Impl : Migration(8, 9) {
    @JvmField
    val callback: ECDatabase.AutoMigrationSpec8to9 = ECDatabase.AutoMigrationSpec8to9()

    override fun migrate(connection: SQLiteConnection) {
        // Each added column is NOT NULL, so SQLite requires a default, which then fills every
        // existing row; for example, a chapter stored at version 8 reads comic_source 'NETTRUYEN'
        // afterward.
        connection.execSQL("ALTER TABLE `chapter_table` ADD COLUMN `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN'")
        connection.execSQL("ALTER TABLE `comic_table` ADD COLUMN `alt_comic_names` TEXT NOT NULL DEFAULT ''")
        connection.execSQL("ALTER TABLE `comic_table` ADD COLUMN `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN'")
        connection.execSQL("ALTER TABLE `comic_detail_table` ADD COLUMN `alt_comic_names` TEXT NOT NULL DEFAULT ''")
        connection.execSQL("ALTER TABLE `comic_detail_table` ADD COLUMN `comic_source` TEXT NOT NULL DEFAULT ''")
        connection.execSQL("ALTER TABLE `chapter_detail_table` ADD COLUMN `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN'")
        connection.execSQL("ALTER TABLE `genre_table` ADD COLUMN `key` TEXT NOT NULL DEFAULT ''")
        connection.execSQL("ALTER TABLE `genre_table` ADD COLUMN `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN'")
        connection.execSQL("ALTER TABLE `image_table` ADD COLUMN `referer` TEXT NOT NULL DEFAULT ''")
        connection.execSQL("ALTER TABLE `image_table` ADD COLUMN `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN'")
        connection.execSQL("ALTER TABLE `catalog_table` ADD COLUMN `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN'")
        connection.execSQL("ALTER TABLE `download_image_table` ADD COLUMN `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN'")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_chapter_table` (`id` INTEGER NOT NULL, `number` REAL NOT NULL, `title` TEXT NOT NULL, `web_url` TEXT NOT NULL DEFAULT 'Unknown', `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `comic_id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `time_raw` TEXT NOT NULL DEFAULT '0', PRIMARY KEY(`id`, `comic_id`))")
        // comic_source is left out of both column lists, so every copied chapter row gets
        // 'NETTRUYEN' from the new table's column default.
        connection.execSQL("INSERT INTO `_new_chapter_table` (`id`,`number`,`title`,`web_url`,`comic_id`,`time`,`time_raw`) SELECT `id`,`number`,`title`,`web_url`,`comic_id`,`time`,`time_raw` FROM `chapter_table`")
        connection.execSQL("DROP TABLE `chapter_table`")
        connection.execSQL("ALTER TABLE `_new_chapter_table` RENAME TO `chapter_table`")
        // Only these five columns are carried over; any other column of the old
        // unprocessed_chapter_table is dropped along with it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_unprocessed_chapter_table` (`id` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `number` REAL NOT NULL, `title` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`, `comic_id`))")
        connection.execSQL("INSERT INTO `_new_unprocessed_chapter_table` (`id`,`comic_id`,`number`,`title`,`time`) SELECT `id`,`comic_id`,`number`,`title`,`time` FROM `unprocessed_chapter_table`")
        connection.execSQL("DROP TABLE `unprocessed_chapter_table`")
        connection.execSQL("ALTER TABLE `_new_unprocessed_chapter_table` RENAME TO `unprocessed_chapter_table`")
        // The new layout has no cover, view_count or time columns, which the 6 to 7 step created,
        // so those values are discarded; comic_source is again left to its default.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_chapter_detail_table` (`id` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `comic_name` TEXT NOT NULL, `next` TEXT, `prev` TEXT, `web_url` TEXT NOT NULL, `number` REAL NOT NULL, `title` TEXT NOT NULL, `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `time_raw` TEXT NOT NULL DEFAULT '0', PRIMARY KEY(`id`, `comic_id`))")
        connection.execSQL("INSERT INTO `_new_chapter_detail_table` (`id`,`comic_id`,`comic_name`,`next`,`prev`,`web_url`,`number`,`title`,`time_raw`) SELECT `id`,`comic_id`,`comic_name`,`next`,`prev`,`web_url`,`number`,`title`,`time_raw` FROM `chapter_detail_table`")
        connection.execSQL("DROP TABLE `chapter_detail_table`")
        connection.execSQL("ALTER TABLE `_new_chapter_detail_table` RENAME TO `chapter_detail_table`")
        callback.onPostMigrate(connection)
    }
}
