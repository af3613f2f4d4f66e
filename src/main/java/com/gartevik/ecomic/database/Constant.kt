/*
 * Holds the database file name and every table name as compile-time string constants, which can be
 * used inside annotations. The migration code in ECDatabase and in the migration classes writes
 * the same table names as literal strings, so changing a value here does not change those
 * literals.
 */
package com.gartevik.ecomic.database

/**
 * File name of the app's Room database (ECDatabase) in the app's databases folder.
 */
const val DATABASE_NAME = "ecomic.db"

const val COMIC_TABLE_NAME = "comic_table"

const val COMIC_DETAIL_TABLE_NAME = "comic_detail_table"

const val GENRE_TABLE_NAME = "genre_table"

const val CHAPTER_TABLE_NAME = "chapter_table"

const val CHAPTER_DETAIL_TABLE_NAME = "chapter_detail_table"

const val IMAGE_TABLE_NAME = "image_table"

const val UNPROCESSED_CHAPTER_TABLE_NAME = "unprocessed_chapter_table"

const val DOWNLOAD_IMAGE_TABLE_NAME = "download_image_table"

const val DOWNLOAD_CHAPTER_TABLE_NAME = "download_chapter_table"

const val SUGGESTION_TABLE_NAME = "suggestion_table"

const val READING_TABLE_NAME = "reading_table"

const val HISTORY_TABLE_NAME = "history_table"

const val CATALOG_TABLE_NAME = "catalog_table"
