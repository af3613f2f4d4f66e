/*
 * Moves the schema from version 15 to 16 by adding an image_url_2 column to image_table, with ''
 * in existing rows, then passes the connection to the callback's onPostMigrate.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

/**
 * Migration holder class that does migration for migrating from version 15 to 16.
 */
public class ECDatabase_AutoMigration_15_16_Impl : Migration(
    15,
    16
) {
  @JvmField
  public val callback: ECDatabase.AutoMigrationSpec15to16 = ECDatabase.AutoMigrationSpec15to16()

  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `image_table` ADD COLUMN `image_url_2` TEXT NOT NULL DEFAULT ''")
    callback.onPostMigrate(connection)
  }
}
