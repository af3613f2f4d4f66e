package com.gartevik.ecomic.ui.feature.downloadchapters

import androidx.lifecycle.SavedStateHandle

/**
 * Data class lưu trữ các tham số truyền vào màn hình tải chương.
 * Được trích xuất trực tiếp từ `SavedStateHandle`.
 *
 * @property comicId ID của truyện.
 * @property comicSource Nguồn truyện.
 * @property webUrl URL gốc của truyện.
 * @property branch Nhánh chương mặc định cần tải.
 */
data class DownloadChaptersArgs(val comicId: Long, val comicSource: String, val webUrl: String, val branch: String) {
    /**
     * Every navigation key must be present. A missing key fails checkNotNull with
     * IllegalStateException. comic_id is read as any Number, so an Int 5 becomes the Long 5L.
     */
    constructor(savedStateHandle: SavedStateHandle) : this(
        (checkNotNull(savedStateHandle["comic_id"]) as Number).toLong(),
        checkNotNull(savedStateHandle["comic_source"]) as String,
        checkNotNull(savedStateHandle["web_url"]) as String,
        checkNotNull(savedStateHandle["branch"]) as String,
    )
}
