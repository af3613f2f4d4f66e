/*
 * Carries a version 12 database to version 13 by creating suggestion_table, keyed on comic_id so
 * each comic has at most one row. IF NOT EXISTS leaves an already present table untouched, and no
 * rows are copied.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class ECDatabase_AutoMigration_12_13_Impl : Migration(12, 13) {
    private val callback: ECDatabase.AutoMigrationSpec12to13 = ECDatabase.AutoMigrationSpec12to13()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `suggestion_table` (`comic_id` INTEGER NOT NULL, `chapter_count` INTEGER NOT NULL, `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `shown` INTEGER NOT NULL DEFAULT 0, `create_time` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`comic_id`))"
        )
        callback.onPostMigrate(connection)
    }
}
