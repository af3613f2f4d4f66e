/*
 * Reads the reader screen's eight navigation arguments out of a SavedStateHandle and packs them
 * into a ReaderArgs, exposed as a single ArgsParser instance.
 */
package com.gartevik.ecomic.ui.feature.reader

import androidx.lifecycle.SavedStateHandle
import com.gartevik.ecomic.ui.base.ArgsParser

/**
 * One shared stateless object, so any number of callers can reuse it.
 */
val readerArgsParser = object : ArgsParser<ReaderArgs> {
    // Each key is read as Any and then safe-cast, so a missing key and a value of another type
    // both become null and throw. For example, an Int stored under comic_id instead of a Long
    // throws "Argument comic_id not found". No argument has a default, and the first failing key
    // in declaration order is the one reported.
    override fun parse(savedStateHandle: SavedStateHandle) = ReaderArgs(
        comicId = savedStateHandle.get<Any>("comic_id") as? Long
            ?: throw Exception("Argument comic_id not found"),
        comicSource = savedStateHandle.get<Any>("comic_source") as? String
            ?: throw Exception("Argument comic_source not found"),
        chapterId = savedStateHandle.get<Any>("chapter_id") as? Long
            ?: throw Exception("Argument chapter_id not found"),
        positionHistory = savedStateHandle.get<Any>("position_history") as? Int
            ?: throw Exception("Argument position_history not found"),
        offlineMode = savedStateHandle.get<Any>("offline_mode") as? Boolean
            ?: throw Exception("Argument offline_mode not found"),
        chapterUrl = savedStateHandle.get<Any>("chapter_url") as? String
            ?: throw Exception("Argument chapter_url not found"),
        comicUrl = savedStateHandle.get<Any>("comic_url") as? String
            ?: throw Exception("Argument comic_url not found"),
        branch = savedStateHandle.get<Any>("branch") as? String
            ?: throw Exception("Argument branch not found"),
    )
}
