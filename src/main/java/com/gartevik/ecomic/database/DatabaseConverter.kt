package com.gartevik.ecomic.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.entities.ImageEntity
import com.gartevik.ecomic.model.remote.Position

/**
 * Room applies these converters to every entity in the database, turning lists and objects into
 * JSON text columns and back. Each DAO implementation holds its own instance.
 */
class DatabaseConverter {
    @TypeConverter
    fun convertGenresToString(genres: List<GenreEntity>): String {
        val gson = Gson()
        return gson.toJson(genres)
    }

    /**
     * The TypeToken keeps the generic element type, so Gson builds GenreEntity items rather than
     * untyped maps.
     */
    @TypeConverter
    fun convertStringToGenres(genres: String): List<GenreEntity> {
        val listType = object : TypeToken<List<GenreEntity>>() {}.type
        return Gson().fromJson(genres, listType)
    }

    @TypeConverter
    fun convertChaptersToString(chapters: List<ChapterEntity>): String {
        return Gson().toJson(chapters)
    }

    @TypeConverter
    fun convertStringToChapters(chapters: String): List<ChapterEntity> {
        val itemType = object : TypeToken<List<ChapterEntity>>() {}.type
        return Gson().fromJson(chapters, itemType)
    }

    @TypeConverter
    fun convertImagesToString(images: List<ImageEntity>): String {
        return Gson().toJson(images)
    }

    @TypeConverter
    fun convertStringToImages(images: String): List<ImageEntity> {
        val itemType = object : TypeToken<List<ImageEntity>>() {}.type
        return Gson().fromJson(images, itemType)
    }

    @TypeConverter
    fun convertPositionToString(position: Position?): String {
        if (position != null) {
            return Gson().toJson(position)
        }
        // A missing position is stored as an empty string
        return ""
    }

    /**
     * Pairs with convertPositionToString: an empty string reads back as null, and any other text
     * must be valid Position JSON.
     */
    @TypeConverter
    fun convertStringToPosition(position: String): Position? {
        if (position.isNotEmpty()) {
            return Gson().fromJson(position, Position::class.java)
        }
        return null
    }

    /**
     * valueOf throws IllegalArgumentException for any text that is not an exact DownloadStatus
     * constant name, including an empty string.
     */
    @TypeConverter
    fun convertStringToDownloadStatus(downloadStatus: String): DownloadStatus {
        return DownloadStatus.valueOf(downloadStatus)
    }

    // Stored by constant name, the form convertStringToDownloadStatus reads back.
    @TypeConverter
    fun convertDownloadStatusToString(downloadStatus: DownloadStatus): String {
        return downloadStatus.name
    }

    // Booleans are stored as 1 or 0; any non-zero value reads back as true.
    @TypeConverter
    fun boolToInteger(value: Boolean): Int = if (value) 1 else 0

    @TypeConverter
    fun intToBoolean(value: Int): Boolean = value != 0
}
