package com.gartevik.ecomic.database

import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.migration.Migration
import androidx.sqlite.SQLite
import androidx.sqlite.SQLiteConnection

/**
 * Migration holder class that does migration for migrating from version 2 to 3.
 */
@StabilityInferred
public class ECDatabase_AutoMigration_2_3_Impl : Migration(
    2,
    3
) {
  @JvmField
  public val callback: ECDatabase.AutoMigrationSpec2to3 = ECDatabase.AutoMigrationSpec2to3()

  public override fun migrate(connection: SQLiteConnection) {
    SQLite.execSQL(connection, "ALTER TABLE `comic_table` ADD COLUMN `time_create` INTEGER NOT NULL DEFAULT 0")
    SQLite.execSQL(connection, "ALTER TABLE `history_table` ADD COLUMN `time` INTEGER NOT NULL DEFAULT 0")
    // Both new settings columns start at 600000 on existing rows.
    SQLite.execSQL(connection, "ALTER TABLE `sys_config_app_table` ADD COLUMN `break_time_ads` INTEGER NOT NULL DEFAULT 600000")
    SQLite.execSQL(connection, "ALTER TABLE `sys_config_app_table` ADD COLUMN `remove_ads` INTEGER NOT NULL DEFAULT 600000")
    // In the rebuilt reading_table, time defaults to 0 because the old table had no such column to
    // copy.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `_new_reading_table` (`comic_id` INTEGER NOT NULL, `bookmark` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `time` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`comic_id`))")
    // The old `favorite` column is copied into the renamed `bookmark` column. time is left out of
    // the copy and takes its default of 0.
    SQLite.execSQL(connection, "INSERT INTO `_new_reading_table` (`comic_id`,`bookmark`,`chapter_id`) SELECT `comic_id`,`favorite`,`chapter_id` FROM `reading_table`")
    SQLite.execSQL(connection, "DROP TABLE `reading_table`")
    SQLite.execSQL(connection, "ALTER TABLE `_new_reading_table` RENAME TO `reading_table`")
    // The key (comic_id, catalog_type) lets one comic belong to several catalogs, but only once in
    // each.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `_new_catalog_table` (`comic_id` INTEGER NOT NULL, `catalog_type` TEXT NOT NULL, `time` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`comic_id`, `catalog_type`))")
    // Catalog entries that already exist get time = 0.
    SQLite.execSQL(connection, "INSERT INTO `_new_catalog_table` (`comic_id`,`catalog_type`) SELECT `comic_id`,`catalog_type` FROM `catalog_table`")
    SQLite.execSQL(connection, "DROP TABLE `catalog_table`")
    SQLite.execSQL(connection, "ALTER TABLE `_new_catalog_table` RENAME TO `catalog_table`")
    callback.onPostMigrate(connection)
  }
}
