package com.gartevik.ecomic.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.remote.Position

/**
 * Room applies these converters to every entity in the database, turning lists and objects into
 * JSON text columns and back.
 */
object DatabaseConverter {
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
    fun convertStringToChapters(chapters: String): List<ChapterEntity> {
        val itemType = object : TypeToken<List<ChapterEntity>>() {}.type
        return Gson().fromJson(chapters, itemType)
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
}
