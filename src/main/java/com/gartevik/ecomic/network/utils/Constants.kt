/*
 * Shared defaults for paging, preloading and the sizes used in layout, read by the network and UI
 * code.
 */
package com.gartevik.ecomic.network.utils

typealias JSONObject = org.json.JSONObject
// 默认章节数
internal const val defaultLastChapterNumber = 0

// 列表每页默认请求数量
const val defaultPageCount = 20

/**
 * Internal, unlike defaultPageCount, so only this module can read it.
 */
internal const val defaultPreloadPageCount = 1

internal const val defaultComicDetailSearchPageCount = 10

// 漫画源列表每页请求的数量
internal const val defaultRequestPageCount = 20

const val containerDisplayHeight = 72

const val imageSourceColumnCount = 4
