package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

/**
 * Migration holder class that does migration for migrating from version 16 to 17.
 */
public class ECDatabase_AutoMigration_16_17_Impl : Migration(
    16,
    17
) {
  @JvmField
  public val callback: ECDatabase.AutoMigrationSpec16to17 = ECDatabase.AutoMigrationSpec16to17()

  public override fun migrate(connection: SQLiteConnection) {
    // No schema change in this step; the version number rises and only the spec's post-migrate
    // hook runs.
    callback.onPostMigrate(connection)
  }
}
