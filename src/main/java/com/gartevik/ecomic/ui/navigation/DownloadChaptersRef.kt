/*
 * Wraps a NavHostController as a four-argument function that builds and navigates to the download
 * chapters route.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.common.urlEncode
import com.gartevik.ecomic.model.orDefaultIfEmpty

private class DownloadChaptersRef(private val receiver: NavHostController) :
    (Long, String, String, String) -> Unit {
    override fun invoke(p1: Long, p2: String, p3: String, p4: String) {
        // Path order differs from argument order: id, then source (p3), then the URL-encoded web
        // URL (p2), then p4.
        receiver.navigate("download_chapters/${p1}/${p3.orDefaultIfEmpty(true)}/${p2.urlEncode()}/$p4")
    }
}
