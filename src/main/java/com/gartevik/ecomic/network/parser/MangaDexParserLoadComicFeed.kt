package com.gartevik.ecomic.network.parser

import org.json.JSONObject

/**
 * Returns the raw chapter feed objects without mapping.
 */
internal suspend fun MangaDexParser.loadComicFeed(
    id: String,
): List<JSONObject> = loadChapters(id)
