/*
 * Moves the schema from version 20 to 21 by adding an INTEGER is_nsfw column to genre_table, set
 * to 0 in every existing row, then runs the callback's onPostMigrate.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

/**
 * Migration holder class that does migration for migrating from version 20 to 21.
 */
public class ECDatabase_AutoMigration_20_21_Impl : Migration(
    20,
    21
) {
  @JvmField
  public val callback: ECDatabase.AutoMigrationSpec20to21 = ECDatabase.AutoMigrationSpec20to21()

  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `genre_table` ADD COLUMN `is_nsfw` INTEGER NOT NULL DEFAULT 0")
    callback.onPostMigrate(connection)
  }
}
