/*
 * Builds a download_chapters route from the id, source, title and extra, then navigates to it, so
 * the title fills the third segment.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.model.orDefaultSource
import java.net.URLEncoder

@Suppress("ClassName")
internal class ComicDetailToDownloadChapters(receiver: NavHostController) :
    (Long, String, String, String) -> Unit by { comicId, comicTitle, source, extra ->

        val safeSource = source.orDefaultSource(true)
        /**
         * Form encoding turns a slash into %2F, so the title stays one path segment.
         */
        val encodedTitle = URLEncoder.encode(comicTitle, "UTF-8")
        val deepLinkUri = "download_chapters/$comicId/$safeSource/$encodedTitle/$extra"

        receiver.navigate(deepLinkUri)
    }
