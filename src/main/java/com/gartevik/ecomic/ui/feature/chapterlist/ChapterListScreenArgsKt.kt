/*
 * Turns the raw route argument map into ChapterListScreenArgs and throws IllegalArgumentException
 * if a required key is missing or comicId is not a Long.
 */
package com.gartevik.ecomic.ui.feature.chapterlist

/**
 * offlineMode alone is optional: a missing key or any value other than "true", case ignored, gives
 * false.
 */
val chapterListScreenArgsParser: (Map<String, String>) -> ChapterListScreenArgs =
    { args ->
        ChapterListScreenArgs(
            fromRoute = requireNotNull(args["fromRoute"]),
            comicId = requireNotNull(args["comicId"]?.toLongOrNull()),
            comicSource = requireNotNull(args["comicSource"]),
            branch = requireNotNull(args["Branch"]),
            offlineMode = args["offlineMode"]?.toBoolean() ?: false,
            comicUrl = requireNotNull(args["comicUrl"])
        )
    }
