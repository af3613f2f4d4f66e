/*
 * Moves the schema from version 2 to 3. It adds columns to comic_table, history_table and
 * sys_config_app_table, then rebuilds reading_table and catalog_table so that each has a new
 * `time` column. Each rebuild creates a `_new_` table, copies rows, drops the old table and
 * renames the new one. The callback's onPostMigrate runs after both rebuilds.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

/**
 * Migration holder class that does migration for migrating from version 2 to 3.
 */
public class ECDatabase_AutoMigration_2_3_Impl : Migration(
    2,
    3
) {
  @JvmField
  public val callback: ECDatabase.AutoMigrationSpec2to3 = ECDatabase.AutoMigrationSpec2to3()

  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `comic_table` ADD COLUMN `time_create` INTEGER NOT NULL DEFAULT 0")
    connection.execSQL("ALTER TABLE `history_table` ADD COLUMN `time` INTEGER NOT NULL DEFAULT 0")
    connection.execSQL("ALTER TABLE `sys_config_app_table` ADD COLUMN `break_time_ads` INTEGER NOT NULL DEFAULT 600000")
    // Both sys_config_app_table columns get the same default, 600000, in existing rows.
    connection.execSQL("ALTER TABLE `sys_config_app_table` ADD COLUMN `remove_ads` INTEGER NOT NULL DEFAULT 600000")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_reading_table` (`comic_id` INTEGER NOT NULL, `bookmark` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `time` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`comic_id`))")
    // Old `favorite` values move into `bookmark`, so a row with favorite = 1 gets bookmark = 1.
    // `time` is not copied and becomes 0.
    connection.execSQL("INSERT INTO `_new_reading_table` (`comic_id`,`bookmark`,`chapter_id`) SELECT `comic_id`,`favorite`,`chapter_id` FROM `reading_table`")
    connection.execSQL("DROP TABLE `reading_table`")
    connection.execSQL("ALTER TABLE `_new_reading_table` RENAME TO `reading_table`")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_catalog_table` (`comic_id` INTEGER NOT NULL, `catalog_type` TEXT NOT NULL, `time` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`comic_id`, `catalog_type`))")
    // Only the two key columns are copied, so `time` starts at 0 in every row.
    connection.execSQL("INSERT INTO `_new_catalog_table` (`comic_id`,`catalog_type`) SELECT `comic_id`,`catalog_type` FROM `catalog_table`")
    connection.execSQL("DROP TABLE `catalog_table`")
    connection.execSQL("ALTER TABLE `_new_catalog_table` RENAME TO `catalog_table`")
    callback.onPostMigrate(connection)
  }
}
