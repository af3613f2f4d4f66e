/*
 * Moves the schema from version 19 to 20 by adding a REAL `order` column to
 * download_chapter_table, set to 0 in existing rows, then runs the callback's onPostMigrate.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

/**
 * Migration holder class that does migration for migrating from version 19 to 20.
 */
public class ECDatabase_AutoMigration_19_20_Impl : Migration(
    19,
    20
) {
  @JvmField
  public val callback: ECDatabase.AutoMigrationSpec19to20 = ECDatabase.AutoMigrationSpec19to20()

  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `download_chapter_table` ADD COLUMN `order` REAL NOT NULL DEFAULT 0")
    callback.onPostMigrate(connection)
  }
}
