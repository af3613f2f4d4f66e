/*
 * Moves the schema from version 18 to 19 by adding a `referer` column to download_image_table,
 * with '' in existing rows, then calls the callback's onPostMigrate.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

/**
 * Migration holder class that does migration for migrating from version 18 to 19.
 */
public class ECDatabase_AutoMigration_18_19_Impl : Migration(
    18,
    19
) {
  @JvmField
  public val callback: ECDatabase.AutoMigrationSpec18to19 = ECDatabase.AutoMigrationSpec18to19()

  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `download_image_table` ADD COLUMN `referer` TEXT NOT NULL DEFAULT ''")
    callback.onPostMigrate(connection)
  }
}
