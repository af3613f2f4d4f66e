/*
 * Carries a version 11 database to version 12. A key column is added to comic_table in place,
 * while comic_detail_table and chapter_detail_table are rebuilt. Rebuilding is the pattern Room
 * generates for changes that SQLite's ALTER TABLE cannot express: create a _new_ table, copy every
 * row, drop the old table, then rename the new one.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class ECDatabase_AutoMigration_11_12_Impl : Migration(11, 12) {
    private val callback: ECDatabase.AutoMigrationSpec11to12 = ECDatabase.AutoMigrationSpec11to12()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `comic_table` ADD COLUMN `key` TEXT NOT NULL DEFAULT ''")
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_comic_detail_table` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `alt_comic_names` TEXT NOT NULL DEFAULT '', `cover` TEXT NOT NULL, `author` TEXT NOT NULL, `genres` TEXT NOT NULL, `status` TEXT NOT NULL, `description` TEXT NOT NULL, `web_url` TEXT NOT NULL DEFAULT 'Unknown', `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `sync_last` INTEGER NOT NULL DEFAULT 0, `time_update` INTEGER NOT NULL, `view_count` INTEGER NOT NULL, `follow_count` INTEGER NOT NULL, `blacklist` INTEGER NOT NULL, `time_raw` TEXT NOT NULL DEFAULT '0', PRIMARY KEY(`id`))"
        )
        // Values are matched by position, so both column lists must stay in the same order. An old
        // row holding NULL in a column now declared NOT NULL would make this statement fail.
        connection.execSQL(
            "INSERT INTO `_new_comic_detail_table` (`id`,`name`,`alt_comic_names`,`cover`,`author`,`genres`,`status`,`description`,`web_url`,`comic_source`,`sync_last`,`time_update`,`view_count`,`follow_count`,`blacklist`,`time_raw`) SELECT `id`,`name`,`alt_comic_names`,`cover`,`author`,`genres`,`status`,`description`,`web_url`,`comic_source`,`sync_last`,`time_update`,`view_count`,`follow_count`,`blacklist`,`time_raw` FROM `comic_detail_table`"
        )
        // The old table is dropped only after the copy has succeeded, and the rename then gives
        // the new table the old name.
        connection.execSQL("DROP TABLE `comic_detail_table`")
        connection.execSQL("ALTER TABLE `_new_comic_detail_table` RENAME TO `comic_detail_table`")
        // Uses a composite primary key of id and comic_id, so one chapter id may appear under
        // several comics but each pair only once. A duplicate pair in the old table would stop the
        // copy.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `_new_chapter_detail_table` (`id` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `comic_name` TEXT NOT NULL, `next` TEXT, `prev` TEXT, `web_url` TEXT NOT NULL, `number` REAL NOT NULL, `title` TEXT NOT NULL, `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `sync_last` INTEGER NOT NULL DEFAULT 0, `novel_content` TEXT NOT NULL DEFAULT '', `novel_content_1` TEXT NOT NULL DEFAULT '', `novel_content_2` TEXT NOT NULL DEFAULT '', `novel_content_3` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`, `comic_id`))"
        )
        connection.execSQL(
            "INSERT INTO `_new_chapter_detail_table` (`id`,`comic_id`,`comic_name`,`next`,`prev`,`web_url`,`number`,`title`,`comic_source`,`sync_last`,`novel_content`,`novel_content_1`,`novel_content_2`,`novel_content_3`) SELECT `id`,`comic_id`,`comic_name`,`next`,`prev`,`web_url`,`number`,`title`,`comic_source`,`sync_last`,`novel_content`,`novel_content_1`,`novel_content_2`,`novel_content_3` FROM `chapter_detail_table`"
        )
        connection.execSQL("DROP TABLE `chapter_detail_table`")
        connection.execSQL(
            "ALTER TABLE `_new_chapter_detail_table` RENAME TO `chapter_detail_table`"
        )
        callback.onPostMigrate(connection)
    }
}
