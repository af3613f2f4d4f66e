/*
 * Declares the reader destination for Routes.READER. It lists the eight typed arguments the
 * navigation library parses and builds the route pattern from the same eight keys.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.gartevik.ecomic.ui.base.BaseNavigation
import com.gartevik.ecomic.ui.navigation.Routes

class ComicReaderNav(routes: Routes) : BaseNavigation(routes) {
    companion object {
        @JvmField
        val INSTANCE = ComicReaderNav(Routes.READER)
    }

    /**
     * Each key needs a matching entry in routePattern and in the map built by
     * navigateToComicReader, with a value of the declared type, for example chapter_id as a Long
     * and offline_mode as a Boolean.
     */
    override val navArgs: List<NamedNavArgument>
        get() = listOf(
            navArgument("comic_id") { type = NavType.LongType },
            navArgument("comic_source") { type = NavType.StringType },
            navArgument("chapter_id") { type = NavType.LongType },
            navArgument("position_history") { type = NavType.IntType },
            navArgument("offline_mode") { type = NavType.BoolType },
            navArgument("chapter_url") { type = NavType.StringType },
            navArgument("comic_url") { type = NavType.StringType },
            navArgument("branch") { type = NavType.StringType }
        )

    override val routePattern: String
        get() = createRoutePattern(
            listOf(
                "comic_id",
                "comic_source",
                "chapter_id",
                "position_history",
                "offline_mode",
                "chapter_url",
                "comic_url",
                "branch"
            )
        )
}
