/*
 * Builds the comic detail route string and navigates to it.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.gartevik.ecomic.common.orDefaultString
import com.gartevik.ecomic.model.orDefaultSource
import java.net.URLEncoder

fun NavController.navigateToComicDetail(
    comicId: Long,
    comicUrl: String,
    comicSource: String,
    branch: String = "Unknown",
    navOptions: NavOptions? = null,
) {
    // Encoding turns slashes into %2F, so a URL like a/b stays one path segment as a%2Fb; spaces
    // become plus signs.
    val encodeWebUrl = URLEncoder.encode(comicUrl, "UTF-8")
    navigate(
        "comic_detail/$comicId/$encodeWebUrl/${comicSource.orDefaultSource(true)}/${branch.orDefaultString()}",
        navOptions,
    )
}
