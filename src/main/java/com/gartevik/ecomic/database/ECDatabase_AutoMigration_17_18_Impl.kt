/*
 * Moves the schema from version 17 to 18. It adds six columns to comic_table and a cloud_sync
 * column to both reading_table and history_table. It then rebuilds chapter_table so that `order`
 * becomes REAL. The callback's onPostMigrate receives the connection after all of these steps.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

/**
 * Migration holder class that does migration for migrating from version 17 to 18.
 */
public class ECDatabase_AutoMigration_17_18_Impl : Migration(
    17,
    18
) {
  @JvmField
  public val callback: ECDatabase.AutoMigrationSpec17to18 = ECDatabase.AutoMigrationSpec17to18()

  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("ALTER TABLE `comic_table` ADD COLUMN `author` TEXT NOT NULL DEFAULT ''")
    // Existing rows get the text '[]' for genres and 'ONGOING' for status, not empty strings.
    connection.execSQL("ALTER TABLE `comic_table` ADD COLUMN `genres` TEXT NOT NULL DEFAULT '[]'")
    connection.execSQL("ALTER TABLE `comic_table` ADD COLUMN `status` TEXT NOT NULL DEFAULT 'ONGOING'")
    connection.execSQL("ALTER TABLE `comic_table` ADD COLUMN `description` TEXT NOT NULL DEFAULT ''")
    connection.execSQL("ALTER TABLE `comic_table` ADD COLUMN `nsfw` INTEGER NOT NULL DEFAULT 0")
    connection.execSQL("ALTER TABLE `comic_table` ADD COLUMN `chapter_length` INTEGER NOT NULL DEFAULT 0")
    connection.execSQL("ALTER TABLE `reading_table` ADD COLUMN `cloud_sync` INTEGER NOT NULL DEFAULT 0")
    connection.execSQL("ALTER TABLE `history_table` ADD COLUMN `cloud_sync` INTEGER NOT NULL DEFAULT 0")
    // The table is rebuilt because SQLite cannot change an existing column's type in place. The
    // only change from the previous chapter_table is that `order` is now REAL.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_chapter_table` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `web_url` TEXT NOT NULL DEFAULT 'Unknown', `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `sync_last` INTEGER NOT NULL DEFAULT 0, `order` REAL NOT NULL DEFAULT 0, `comic_id` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`, `comic_id`))")
    // REAL affinity converts the copied integers, so an order of 3 reads back as 3.0.
    connection.execSQL("INSERT INTO `_new_chapter_table` (`id`,`title`,`web_url`,`comic_source`,`sync_last`,`order`,`comic_id`,`time`) SELECT `id`,`title`,`web_url`,`comic_source`,`sync_last`,`order`,`comic_id`,`time` FROM `chapter_table`")
    connection.execSQL("DROP TABLE `chapter_table`")
    connection.execSQL("ALTER TABLE `_new_chapter_table` RENAME TO `chapter_table`")
    callback.onPostMigrate(connection)
  }
}
