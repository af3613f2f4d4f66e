/*
 * Maps one entity's fields onto the parameters of a comic or novel card, and wraps the item-click
 * callback in a handler that forwards only the entity.
 */
package com.gartevik.ecomic.ui.feature.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.ui.components.ComicCardHorizontal
import com.gartevik.ecomic.ui.components.NovelCard
import com.gartevik.ecomic.ui.components.toTimeAgo

/**
 * Renders one item of a horizontal list as either a comic card or a novel card, chosen by isComic
 * for the whole list.
 */
@Composable
fun HorizontalComicsItemContent(
    comic: ComicEntity,
    isComic: Boolean,
    onItemClick: (ComicEntity) -> Unit,
) {
    if (isComic) {
        // updateTime is null whenever timeUpdate() returns null, and the description falls back to
        // an empty string when there is no latest chapter title.
        ComicCardHorizontal(
            sourceId = comic.id,
            comicSource = comic.comicSource,
            webUrl = comic.webUrl,
            cover = comic.cover,
            name = comic.title,
            updateTime = comic.timeUpdate()?.toTimeAgo(),
            genres = comic.genres,
            description = comic.latestChapterTitle.orEmpty(),
            onItemClick = remember(onItemClick, comic) {
                // Keyed on onItemClick and comic, so the card keeps the same handler instance
                // until either of them changes.
                ComicCardClickHandler(onItemClick, comic)
            }
        )
    } else {
        // Unlike the comic card, info gets the chapter title as it is, null included.
        NovelCard(
            id = comic.id,
            comicSource = comic.comicSource,
            webUrl = comic.webUrl,
            cover = comic.cover,
            name = comic.title,
            info = comic.latestChapterTitle,
            tags = comic.listTags(),
            onItemClick = remember(onItemClick, comic) {
                NovelCardClickHandler(onItemClick, comic)
            }
        )
    }
}
