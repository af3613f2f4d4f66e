package com.gartevik.ecomic.ui.feature.downloadchapters

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.gartevik.ecomic.common.urlEncode
import com.gartevik.ecomic.model.orDefaultSource

/**
 * Opens "download_chapters/{comic_id}/{comic_source}/{web_url}/{branch}"; the url is encoded so its
 * slashes stay in one segment, and DownloadChaptersScreenViewModel decodes it again.
 */
fun NavController.navigateToDownloadChapters(
    comicId: Long,
    webUrl: String,
    comicSource: String,
    branch: String,
    navOptions: NavOptions? = null,
) = navigate("download_chapters/$comicId/${comicSource.orDefaultSource(true)}/${webUrl.urlEncode()}/$branch", navOptions)
