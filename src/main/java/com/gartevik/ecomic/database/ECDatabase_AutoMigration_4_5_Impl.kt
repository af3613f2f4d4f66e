/*
 * Moves the Room database from schema version 4 to 5: adds two NOT NULL columns to
 * sys_config_app_table, whose defaults fill every existing row, then runs the spec's post-migrate
 * hook last.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class ECDatabase_AutoMigration_4_5_Impl : Migration(4, 5) {
    @JvmField
    val callback: ECDatabase.AutoMigrationSpec4to5 = ECDatabase.AutoMigrationSpec4to5()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `sys_config_app_table` ADD COLUMN `isEnableAds` INTEGER NOT NULL DEFAULT 1")
        connection.execSQL("ALTER TABLE `sys_config_app_table` ADD COLUMN `server` TEXT NOT NULL DEFAULT ''")
        callback.onPostMigrate(connection)
    }
}
