/*
 * Upgrades the Room database from version 7 to 8: adds web_url and sync_last columns to the
 * chapter and comic tables, rebuilds genre_table so its web_url default becomes 'Unknown', and
 * finally runs the spec's post-migrate hook.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class ECDatabase_AutoMigration_7_8_Impl : Migration(7, 8) {
    @JvmField
    val callback: ECDatabase.AutoMigrationSpec7to8 = ECDatabase.AutoMigrationSpec7to8()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `chapter_table` ADD COLUMN `web_url` TEXT NOT NULL DEFAULT 'Unknown'")
        connection.execSQL("ALTER TABLE `comic_table` ADD COLUMN `web_url` TEXT NOT NULL DEFAULT 'Unknown'")
        connection.execSQL("ALTER TABLE `comic_table` ADD COLUMN `sync_last` INTEGER NOT NULL DEFAULT 0")
        connection.execSQL("ALTER TABLE `comic_detail_table` ADD COLUMN `web_url` TEXT NOT NULL DEFAULT 'Unknown'")
        connection.execSQL("ALTER TABLE `comic_detail_table` ADD COLUMN `sync_last` INTEGER NOT NULL DEFAULT 0")
        // SQLite's ALTER TABLE cannot change a column's default, hence the copy-and-swap; existing
        // web_url values are copied as they are, so the new default reaches only rows inserted
        // afterward.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_genre_table` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `web_url` TEXT DEFAULT 'Unknown', PRIMARY KEY(`id`))")
        connection.execSQL("INSERT INTO `_new_genre_table` (`id`,`name`,`web_url`) SELECT `id`,`name`,`web_url` FROM `genre_table`")
        connection.execSQL("DROP TABLE `genre_table`")
        connection.execSQL("ALTER TABLE `_new_genre_table` RENAME TO `genre_table`")
        callback.onPostMigrate(connection)
    }
}
