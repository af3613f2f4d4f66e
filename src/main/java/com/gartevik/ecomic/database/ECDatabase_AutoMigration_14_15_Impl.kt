/*
 * Upgrades the database from schema version 14 to 15 as a Room Migration whose two constructor
 * arguments give the start and end versions. migrate first adds two columns to comic_table and
 * then rebuilds six tables one after another. Each rebuild creates a `_new_` table with the target
 * schema, copies rows into it, drops the old table and renames the new one into its place. The
 * callback's onPostMigrate gets the same connection only after every table is rebuilt.
 */
package com.gartevik.ecomic.database

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

/**
 * Migration holder class that does migration for migrating from version 14 to 15.
 */
public class ECDatabase_AutoMigration_14_15_Impl : Migration(
    14,
    15
) {
  /**
   * Created with the migration object; migrate hands it the connection only as its last step.
   */
  @JvmField
  public val callback: ECDatabase.AutoMigrationSpec14to15 = ECDatabase.AutoMigrationSpec14to15()

  public override fun migrate(connection: SQLiteConnection) {
    // Existing rows get '' for the title and -1 for the release time; unlike most columns here,
    // the title allows NULL.
    connection.execSQL("ALTER TABLE `comic_table` ADD COLUMN `latest_chapter_title` TEXT DEFAULT ''")
    connection.execSQL("ALTER TABLE `comic_table` ADD COLUMN `latest_chapter_release_time` INTEGER NOT NULL DEFAULT -1")
    // The table is rebuilt, not altered, because SQLite's ALTER TABLE cannot change an existing
    // column's type, constraints or default.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_comic_detail_table` (`id` INTEGER NOT NULL, `key` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL, `alt_comic_names` TEXT NOT NULL DEFAULT '', `cover` TEXT NOT NULL, `author` TEXT NOT NULL, `genres` TEXT NOT NULL, `status` TEXT NOT NULL, `description` TEXT NOT NULL, `web_url` TEXT NOT NULL DEFAULT 'Unknown', `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `sync_last` INTEGER NOT NULL DEFAULT 0, `time_update` INTEGER NOT NULL, `view_count` INTEGER NOT NULL, `follow_count` INTEGER NOT NULL, `nsfw` INTEGER NOT NULL, `chapter_length` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
    // Old `blacklist` values land in `nsfw`, so a row with blacklist = 1 comes out with nsfw = 1.
    // chapter_length is not in the column list, so every copied row gets its default 0.
    connection.execSQL("INSERT INTO `_new_comic_detail_table` (`id`,`key`,`name`,`alt_comic_names`,`cover`,`author`,`genres`,`status`,`description`,`web_url`,`comic_source`,`sync_last`,`time_update`,`view_count`,`follow_count`,`nsfw`) SELECT `id`,`key`,`name`,`alt_comic_names`,`cover`,`author`,`genres`,`status`,`description`,`web_url`,`comic_source`,`sync_last`,`time_update`,`view_count`,`follow_count`,`blacklist` FROM `comic_detail_table`")
    // The drop must come after the copy, or the rows would be lost. It must come before the
    // rename, which would otherwise clash with the existing name.
    connection.execSQL("DROP TABLE `comic_detail_table`")
    connection.execSQL("ALTER TABLE `_new_comic_detail_table` RENAME TO `comic_detail_table`")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_comic_table` (`id` INTEGER NOT NULL, `key` TEXT NOT NULL DEFAULT '', `comic_name` TEXT NOT NULL, `alt_comic_names` TEXT NOT NULL DEFAULT '', `cover` TEXT NOT NULL, `web_url` TEXT NOT NULL DEFAULT 'Unknown', `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `sync_last` INTEGER NOT NULL DEFAULT 0, `view_count` INTEGER NOT NULL, `follow_count` INTEGER NOT NULL, `tags` TEXT NOT NULL DEFAULT '', `latest_chapter_title` TEXT DEFAULT '', `latest_chapter_release_time` INTEGER NOT NULL DEFAULT -1, PRIMARY KEY(`id`))")
    // The two latest_chapter columns are left out of the copy, so every rebuilt row holds their
    // defaults, '' and -1.
    connection.execSQL("INSERT INTO `_new_comic_table` (`id`,`key`,`comic_name`,`alt_comic_names`,`cover`,`web_url`,`comic_source`,`sync_last`,`view_count`,`follow_count`,`tags`) SELECT `id`,`key`,`comic_name`,`alt_comic_names`,`cover`,`web_url`,`comic_source`,`sync_last`,`view_count`,`follow_count`,`tags` FROM `comic_table`")
    connection.execSQL("DROP TABLE `comic_table`")
    connection.execSQL("ALTER TABLE `_new_comic_table` RENAME TO `comic_table`")
    // The primary key is the pair (id, comic_id), so a chapter id may repeat across comics but not
    // within one. `order` is still INTEGER here.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_chapter_table` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `web_url` TEXT NOT NULL DEFAULT 'Unknown', `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `sync_last` INTEGER NOT NULL DEFAULT 0, `order` INTEGER NOT NULL DEFAULT 0, `comic_id` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`, `comic_id`))")
    connection.execSQL("INSERT INTO `_new_chapter_table` (`id`,`title`,`web_url`,`comic_source`,`sync_last`,`order`,`comic_id`,`time`) SELECT `id`,`title`,`web_url`,`comic_source`,`sync_last`,`order`,`comic_id`,`time` FROM `chapter_table`")
    connection.execSQL("DROP TABLE `chapter_table`")
    connection.execSQL("ALTER TABLE `_new_chapter_table` RENAME TO `chapter_table`")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_unprocessed_chapter_table` (`id` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`id`, `comic_id`))")
    connection.execSQL("INSERT INTO `_new_unprocessed_chapter_table` (`id`,`comic_id`,`title`,`time`) SELECT `id`,`comic_id`,`title`,`time` FROM `unprocessed_chapter_table`")
    connection.execSQL("DROP TABLE `unprocessed_chapter_table`")
    connection.execSQL("ALTER TABLE `_new_unprocessed_chapter_table` RENAME TO `unprocessed_chapter_table`")
    // next and prev are the only columns without NOT NULL, so copied NULLs stay NULL.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_chapter_detail_table` (`id` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `comic_name` TEXT NOT NULL, `next` TEXT, `prev` TEXT, `web_url` TEXT NOT NULL, `title` TEXT NOT NULL, `comic_source` TEXT NOT NULL DEFAULT 'NETTRUYEN', `sync_last` INTEGER NOT NULL DEFAULT 0, `novel_content` TEXT NOT NULL DEFAULT '', `novel_content_1` TEXT NOT NULL DEFAULT '', `novel_content_2` TEXT NOT NULL DEFAULT '', `novel_content_3` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`, `comic_id`))")
    connection.execSQL("INSERT INTO `_new_chapter_detail_table` (`id`,`comic_id`,`comic_name`,`next`,`prev`,`web_url`,`title`,`comic_source`,`sync_last`,`novel_content`,`novel_content_1`,`novel_content_2`,`novel_content_3`) SELECT `id`,`comic_id`,`comic_name`,`next`,`prev`,`web_url`,`title`,`comic_source`,`sync_last`,`novel_content`,`novel_content_1`,`novel_content_2`,`novel_content_3` FROM `chapter_detail_table`")
    connection.execSQL("DROP TABLE `chapter_detail_table`")
    connection.execSQL("ALTER TABLE `_new_chapter_detail_table` RENAME TO `chapter_detail_table`")
    // Two rows may share an `index` only if their comic_id or chapter_id differs.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_image_table` (`index` INTEGER NOT NULL, `comic_id` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `image_url` TEXT NOT NULL, `referer` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`index`, `comic_id`, `chapter_id`))")
    connection.execSQL("INSERT INTO `_new_image_table` (`index`,`comic_id`,`chapter_id`,`image_url`,`referer`) SELECT `index`,`comic_id`,`chapter_id`,`image_url`,`referer` FROM `image_table`")
    connection.execSQL("DROP TABLE `image_table`")
    connection.execSQL("ALTER TABLE `_new_image_table` RENAME TO `image_table`")
    // Runs last, so the callback sees every rebuilt table.
    callback.onPostMigrate(connection)
  }
}
