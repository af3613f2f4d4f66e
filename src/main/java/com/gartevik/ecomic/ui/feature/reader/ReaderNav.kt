/*
 * Declares the reader destination's eight navigation arguments and the route pattern built from
 * them, with one shared instance bound to Routes.READER.
 */
package com.gartevik.ecomic.ui.feature.reader

import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument

import com.gartevik.ecomic.ui.base.BaseNavigation
import com.gartevik.ecomic.ui.navigation.Routes

class ReaderNav(routes: Routes) : BaseNavigation(routes) {
    companion object {
        /**
         * Makes INSTANCE a plain static field for Java callers rather than a getter on the
         * companion.
         */
        @JvmField
        val INSTANCE = ReaderNav(
            Routes.READER
        )
    }

    /**
     * Each read builds a new list.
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
            navArgument("branch") {
                type = NavType.StringType
                // Branch is the only nullable argument; every other argument is non-null.
                nullable = true
            }
        )

    /**
     * The name list repeats the navArgs names in the same order, so keep both in step when adding
     * or renaming an argument.
     */
    override val routePattern: String
        get() = createRoutePattern(
            listOf(
                "comic_id", "comic_source", "chapter_id", "position_history", "offline_mode",
                "chapter_url", "comic_url", "branch"
            )
        )
}
