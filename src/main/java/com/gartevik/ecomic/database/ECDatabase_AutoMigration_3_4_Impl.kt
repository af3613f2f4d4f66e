/*
 * Moves the schema from version 3 to 4 by creating new_chapter_table, keyed by comic_id alone so
 * each comic has at most one row. No existing data is touched before onPostMigrate runs.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

/**
 * Migration holder class that does migration for migrating from version 3 to 4.
 */
public class ECDatabase_AutoMigration_3_4_Impl : Migration(
    3,
    4
) {
  @JvmField
  public val callback: ECDatabase.AutoMigrationSpec3to4 = ECDatabase.AutoMigrationSpec3to4()

  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("CREATE TABLE IF NOT EXISTS `new_chapter_table` (`comic_id` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `chapter_name` TEXT NOT NULL, PRIMARY KEY(`comic_id`))")
    callback.onPostMigrate(connection)
  }
}
