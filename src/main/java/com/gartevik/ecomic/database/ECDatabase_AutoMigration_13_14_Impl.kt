/*
 * Carries a version 13 database to version 14 by adding an order column to chapter_table and a key
 * column to comic_detail_table, with existing rows receiving 0 and an empty string.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class ECDatabase_AutoMigration_13_14_Impl : Migration(13, 14) {
    private val callback: ECDatabase.AutoMigrationSpec13to14 = ECDatabase.AutoMigrationSpec13to14()

    override fun migrate(connection: SQLiteConnection) {
        // The column name is wrapped in backticks because ORDER is an SQL keyword, and without
        // them SQLite would reject the statement.
        connection.execSQL(
            "ALTER TABLE `chapter_table` ADD COLUMN `order` INTEGER NOT NULL DEFAULT 0"
        )
        connection.execSQL("ALTER TABLE `comic_detail_table` ADD COLUMN `key` TEXT NOT NULL DEFAULT ''")
        callback.onPostMigrate(connection)
    }
}
