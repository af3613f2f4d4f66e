/*
 * Upgrades the Room database from version 9 to 10 by rebuilding comic_detail_table so its
 * comic_source default is 'NETTRUYEN' instead of the value set in the 8 to 9 step, then running
 * the spec's post-migrate hook.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class ECDatabase_AutoMigration_9_10_Impl : Migration(9, 10) {
    @JvmField
    val callback: ECDatabase.AutoMigrationSpec9to10 = ECDatabase.AutoMigrationSpec9to10()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_comic_detail_table` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `other_name` TEXT NOT NULL, `alt_comic_names` TEXT NOT NULL DEFAULT '', `cover` TEXT NOT NULL, `author` TEXT NOT NULL, `genres` TEXT NOT NULL, `status` TEXT NOT NULL, `description` TEXT NOT NULL, `web_url` TEXT NOT NULL DEFAULT 'Unknown', `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `sync_last` INTEGER NOT NULL DEFAULT 0, `time_update` INTEGER NOT NULL, `view_count` INTEGER NOT NULL, `follow_count` INTEGER NOT NULL, `blacklist` INTEGER NOT NULL, `time_raw` TEXT NOT NULL DEFAULT '0', PRIMARY KEY(`id`))")
        // Every column, comic_source included, is copied from the old table, so existing rows keep
        // their stored values and the new default applies only to rows inserted later without one.
        connection.execSQL("INSERT INTO `_new_comic_detail_table` (`id`,`name`,`other_name`,`alt_comic_names`,`cover`,`author`,`genres`,`status`,`description`,`web_url`,`comic_source`,`sync_last`,`time_update`,`view_count`,`follow_count`,`blacklist`,`time_raw`) SELECT `id`,`name`,`other_name`,`alt_comic_names`,`cover`,`author`,`genres`,`status`,`description`,`web_url`,`comic_source`,`sync_last`,`time_update`,`view_count`,`follow_count`,`blacklist`,`time_raw` FROM `comic_detail_table`")
        // The old table is dropped only after the copy, and it must be gone before the rename can
        // reuse its name.
        connection.execSQL("DROP TABLE `comic_detail_table`")
        connection.execSQL("ALTER TABLE `_new_comic_detail_table` RENAME TO `comic_detail_table`")
        callback.onPostMigrate(connection)
    }
}
