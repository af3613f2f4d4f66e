/*
 * Moves the schema from version 21 to 22 by adding a `branch` column to chapter_table and to
 * download_chapter_table, and a comic_source column to download_chapter_table. It then runs the
 * callback's onPostMigrate.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

/**
 * Migration holder class that does migration for migrating from version 21 to 22.
 */
public class ECDatabase_AutoMigration_21_22_Impl : Migration(
    21,
    22
) {
  @JvmField
  public val callback: ECDatabase.AutoMigrationSpec21to22 = ECDatabase.AutoMigrationSpec21to22()

  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `chapter_table` ADD COLUMN `branch` TEXT NOT NULL DEFAULT ''")
    // Existing download rows get '' here, not the default that chapter_table uses for its
    // comic_source.
    connection.execSQL("ALTER TABLE `download_chapter_table` ADD COLUMN `comic_source` TEXT NOT NULL DEFAULT ''")
    connection.execSQL("ALTER TABLE `download_chapter_table` ADD COLUMN `branch` TEXT NOT NULL DEFAULT ''")
    callback.onPostMigrate(connection)
  }
}
