package com.gartevik.ecomic.ui.feature.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.ui.components.ComicCardHorizontal
import com.gartevik.ecomic.ui.components.NovelCard
import com.gartevik.ecomic.ui.components.toTimeAgo

/**
 * Renders one row of a horizontal list as either a comic card or a novel card, chosen by isComic
 * for the whole list.
 */
class HorizontalComicsItemContent(
    private val items: List<ComicEntity>,
    private val isComic: Boolean,
    private val onItemClick: (ComicEntity) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Index must be within items, since the lazy list passes indices from 0 to its own item
        // count.
        val comic = items[index]
        if (isComic) {
            ComicCardHorizontal(
                comicId = comic.id,
                isSelected = false,
                preProgress = comic.getComicSource(),
                url = comic.webUrl,
                imageUrl = comic.cover,
                comicTitle = comic.title,
                latestChapterTitle = comic.latestChapterTitle,
                tags = comic.listTags(),
                date = comic.timeUpdate()?.toTimeAgo() ?: "",
                onClick = remember(onItemClick, comic) {
                    ComicCardClickHandler(onItemClick, comic)
                }
            )
        } else {
            // First positional argument is passed as null.
            NovelCard(
                null,
                novelId = comic.id,
                preProgress = comic.getComicSource(),
                url = comic.webUrl,
                imageUrl = comic.cover,
                novelTitle = comic.title,
                latestChapterTitle = comic.latestChapterTitle,
                tags = comic.listTags(),
                onClick = remember(onItemClick, comic) {
                    NovelCardClickHandler(onItemClick, comic)
                }
            )
        }
    }
}
