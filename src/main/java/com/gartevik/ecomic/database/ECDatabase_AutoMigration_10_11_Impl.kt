/*
 * Carries a version 10 database to version 11 by adding columns in place: sync_last to three
 * tables, tags to comic_table and four novel content columns to chapter_detail_table. SQLite only
 * accepts a new NOT NULL column when it has a default, so existing rows take 0 or an empty string.
 * The spec's onPostMigrate is called last and does nothing for this empty spec.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class ECDatabase_AutoMigration_10_11_Impl : Migration(10, 11) {
    private val callback: ECDatabase.AutoMigrationSpec10to11 = ECDatabase.AutoMigrationSpec10to11()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE `chapter_table` ADD COLUMN `sync_last` INTEGER NOT NULL DEFAULT 0"
        )
        connection.execSQL("ALTER TABLE `comic_table` ADD COLUMN `tags` TEXT NOT NULL DEFAULT ''")
        connection.execSQL(
            "ALTER TABLE `chapter_detail_table` ADD COLUMN `sync_last` INTEGER NOT NULL DEFAULT 0"
        )
        connection.execSQL(
            "ALTER TABLE `chapter_detail_table` ADD COLUMN `novel_content` TEXT NOT NULL DEFAULT ''"
        )
        connection.execSQL(
            "ALTER TABLE `chapter_detail_table` ADD COLUMN `novel_content_1` TEXT NOT NULL DEFAULT ''"
        )
        connection.execSQL(
            "ALTER TABLE `chapter_detail_table` ADD COLUMN `novel_content_2` TEXT NOT NULL DEFAULT ''"
        )
        connection.execSQL(
            "ALTER TABLE `chapter_detail_table` ADD COLUMN `novel_content_3` TEXT NOT NULL DEFAULT ''"
        )
        connection.execSQL(
            "ALTER TABLE `genre_table` ADD COLUMN `sync_last` INTEGER NOT NULL DEFAULT 0"
        )
        callback.onPostMigrate(connection)
    }
}
