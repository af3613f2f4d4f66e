package com.gartevik.ecomic.ui.feature.comicreader

/**
 * Key is chapter id plus page index, so pages with the same index in different chapters stay
 * distinct.
 */
fun ImageDownloadState.key() = "${data.chapterId}-${data.index}"
