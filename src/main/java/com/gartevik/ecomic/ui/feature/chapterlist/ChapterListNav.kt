/*
 * Describes the chapter list destination for navigation by declaring its route pattern and its
 * typed arguments.
 */
package com.gartevik.ecomic.ui.feature.chapterlist

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.gartevik.ecomic.ui.base.BaseNavigation
import com.gartevik.ecomic.ui.navigation.Routes

object ChapterListNav : BaseNavigation(Routes.CHAPTER_LIST) {
    /**
     * The pattern lists six keys in a fixed order, and the getter builds a new one on each access;
     * "Branch" is capitalized and must match the keys used by the parser and by
     * navigateToChapterList.
     */
    override val routePattern: String
        get() = createRoutePattern(
            listOf(
                "fromRoute",
                "comicId",
                "comicSource",
                "Branch",
                "offlineMode",
                "comicUrl"
            )
        )

    /**
     * Arguments are matched by name, so their order may differ from the pattern; comicId is read
     * as a Long and offlineMode as a Boolean.
     */
    override val navArgs: List<NamedNavArgument>
        get() = listOf(
            navArgument("fromRoute") { type = NavType.StringType },
            navArgument("comicId") { type = NavType.LongType },
            navArgument("comicSource") { type = NavType.StringType },
            navArgument("Branch") { type = NavType.StringType },
            navArgument("comicUrl") { type = NavType.StringType },
            navArgument("offlineMode") { type = NavType.BoolType })
}
