/*
 * Composable content that renders a genre list with its click handler and picks the layout by
 * classId.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

class GenresLambda(
    val genres: List<String>,
    val onGenreClick: (String) -> Unit,
    val classId: Int
) : Function2<Composer?, Int, Unit> {

    @Composable
    override fun invoke(p1: Composer?, p2: Int) {
        // classId 0 selects ItemGenres; any other value uses ComicGenresView.
        when (classId) {
            0 -> {
                ItemGenres(
                    genres,
                    onGenreClick,
                )
            }

            else -> {
                ComicGenresView(
                    genres,
                    onGenreClick,
                )
            }
        }
    }


}
